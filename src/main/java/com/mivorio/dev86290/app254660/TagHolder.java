/*
 * Holds a single shared PrivateConstructorTag, built through its package-private constructor.
 */
package com.mivorio.dev86290.app254660;

final class TagHolder
{
	
	public static final PrivateConstructorTag tag = new PrivateConstructorTag((byte) 0);
}
