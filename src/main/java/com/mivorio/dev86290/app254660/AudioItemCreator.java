/*
 * Parcelable creator for AudioItem that reads nothing from the parcel and returns a new default
 * item.
 */
package com.mivorio.dev86290.app254660;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioItemCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new AudioItem();
	}

	@Override
	public final Object[] newArray(int size) {
		return new AudioItem[size];
	}
}
