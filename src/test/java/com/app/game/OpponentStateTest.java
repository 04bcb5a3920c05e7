package com.app.game;

import static org.junit.Assert.*;

import org.junit.Test;

public class OpponentStateTest {
	@Test
	public void usedIdsRoundTripAndReplace() {
		OpponentState s = new OpponentState();
		assertNull(s.getUsedIds());
		s.setUsedIds("abc, def");
		assertTrue(s.containsUsedId("ABC"));
		assertTrue(s.containsUsedId("def"));
		OpponentState t = new OpponentState();
		t.setUsedIds(s.getUsedIds());
		assertTrue(t.containsUsedId("abc") && t.containsUsedId("def"));
		s.setUsedIds("xyz");
		assertFalse(s.containsUsedId("abc"));
		s.setUsedIds(null);
		assertTrue(s.containsUsedId("xyz"));
	}
}
