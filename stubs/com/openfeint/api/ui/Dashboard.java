// Stand-in for the OpenFeint SDK's Dashboard screen: the service is gone, so open shows nothing.
package com.openfeint.api.ui;

public class Dashboard {
	public static void open() {
	}
}
