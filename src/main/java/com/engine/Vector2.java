/*
 * A mutable float pair. Each operation changes this vector in place and returns nothing, so
 * callers copy it first if they still need the old value.
 */
package com.engine;

/**
 * A 2-D vector whose arithmetic is component-wise and changes the vector itself.
 */
public class Vector2
{
	public static final Vector2 ZERO = new Vector2(0, 0);

	public float x;
	public float y;

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void add(Vector2 v)
	{
		x += v.x;
		y += v.y;
	}

	public void subtract(Vector2 v)
	{
		x -= v.x;
		y -= v.y;
	}

	public void multiply(Vector2 v)
	{
		x *= v.x;
		y *= v.y;
	}

	public void divide(Vector2 v)
	{
		x /= v.x;
		y /= v.y;
	}
}
