// Stand-in for the OpenFeint SDK's OpenFeintSettings: the game's name, key, secret and id, which the
// OpenFeint stand-in, offline, has no use for.
package com.openfeint.api;

public class OpenFeintSettings {
	public OpenFeintSettings(String name, String key, String secret, String id) {
	}
}
