/*
 * Mutable pair of integer coordinates with public fields, defaulting to 0,0.
 */
package com.cyvotia.app390133.util;

public final class Point
{
	public int x;
	public int y;
}
