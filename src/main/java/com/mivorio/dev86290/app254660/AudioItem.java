/*
 * An empty, package-private type with only a no-argument constructor.
 */
package com.mivorio.dev86290.app254660;

final class AudioItem {
	AudioItem() { }
}
