/*
 * Adds nothing to ExtendedSet; it is the same insertion-ordered set under another type.
 */
package com.d;

public class DefaultSet extends ExtendedSet
{
}
