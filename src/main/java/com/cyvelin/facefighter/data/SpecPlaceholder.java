/*
 * Declares an empty public class with no fields or behavior.
 */
package com.cyvelin.facefighter.data;

public class SpecPlaceholder
{
}
