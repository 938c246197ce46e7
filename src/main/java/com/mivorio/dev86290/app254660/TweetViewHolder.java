/*
 * Holds the row's name, screen name, description, date and thumbnail views so getView can bind
 * data without repeated findViewById lookups.
 */
package com.mivorio.dev86290.app254660;

import android.widget.ImageView;
import android.widget.TextView;

final class TweetViewHolder
{
    TextView     nameView        = null,
                 screenNameView  = null,
                 descriptionView = null,
                 dateView        = null;
    ImageView    thumbnailView   = null;
    int          state           = 0;

    TweetViewHolder()
    {
    }
}
