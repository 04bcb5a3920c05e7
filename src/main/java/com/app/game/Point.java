package com.app.game;

/**
 * Representuje bod v 2-D priestore.
 *
 */
public class Point {

	/**
	 * X-ová súradnica bodu.
	 */
	public int x;
	
	/**
	 * Y-ová súradnica bodu.
	 */
	public int y;

}
