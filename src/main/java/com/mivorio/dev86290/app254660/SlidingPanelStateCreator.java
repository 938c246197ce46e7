/*
 * Lets Android rebuild SlidingPanel.SavedState from a parcel when state is restored.
 */
package com.mivorio.dev86290.app254660;

import android.os.Parcel;
import android.os.Parcelable;

final class SlidingPanelStateCreator implements Parcelable.Creator<SlidingPanel.SavedState> {
  public SlidingPanel.SavedState createFromParcel(Parcel parcel) {
    return new SlidingPanel.SavedState(parcel);
  }

  public SlidingPanel.SavedState[] newArray(int size)
  {
    // Returns an array of nulls for the framework to fill.
    return new SlidingPanel.SavedState[size];
  }
}
