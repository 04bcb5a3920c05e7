/*
 * Checks that OpponentState's fought ids survive a round trip through their string form and match
 * without regard to case. It also checks that a new string replaces them and that null leaves them
 * as they were.
 */
package com.app.game;

import static org.junit.Assert.*;

import org.junit.Test;

public class OpponentStateTest {
	@Test
	public void foughtIdsRoundTripAndReplace() {
		OpponentState s = new OpponentState();
		assertNull(s.getFoughtIds());
		s.setFoughtIds("abc, def");
		assertTrue(s.containsFoughtId("ABC"));
		assertTrue(s.containsFoughtId("def"));
		OpponentState t = new OpponentState();
		t.setFoughtIds(s.getFoughtIds());
		assertTrue(t.containsFoughtId("abc") && t.containsFoughtId("def"));
		s.setFoughtIds("xyz");
		assertFalse(s.containsFoughtId("abc"));
		s.setFoughtIds(null);
		assertTrue(s.containsFoughtId("xyz"));
	}
}
