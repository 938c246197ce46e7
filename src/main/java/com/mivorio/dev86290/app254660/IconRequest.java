/*
 * Names an icon array index to load and the DrawableTarget that receives the result.
 */
package com.mivorio.dev86290.app254660;

final class IconRequest
{
	final IconLoader owner;
	public int iconIndex;
	public DrawableTarget target;
	IconRequest(IconLoader owner)
	{
		this.owner = owner;
	}

}
