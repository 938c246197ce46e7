/*
 * Binds tweets to reusable list rows. getView inflates a row once, caches its child views in a
 * TweetViewHolder set as the row's tag, and then fills in the name, screen name, relative date, a
 * Picasso-loaded profile thumbnail and the tweet text. Mention, hashtag and URL ranges from the
 * underlying status are colored with one link color, which the constructor resolves. Item ids come
 * from status ids, and the adapter reports them as stable so the list can follow rows across data
 * changes.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import twitter4j.HashtagEntity;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

public final class TweetAdapter extends ArrayAdapter<Tweet>
{
    /**
     * Layout and view ids assigned once in the constructor and then used by getView to inflate
     * rows and look up their children.
     */
    private int layoutResId            = 0,
                descriptionViewId      = 0,
                dateViewId             = 0,
                thumbnailViewId        = 0,
                nameViewId             = 0,
                screenNameViewId       = 0;
    private final LayoutInflater inflater;
    private Context              context         = null;
    private int                  linkColor       = 0;
    private ListView             listView        = null;
    private Bitmap               placeholderBitmap      = null;
    private boolean              imageLoading           = false;

    /**
     * Colors one entity range. If the entity ends past adjustAmount (the text length), both ends
     * shift left by the overflow so the span ends at the text's end. For example, with length 20
     * an entity at 15..23 has adjustBy 3 and becomes 12..20. Negative positions are skipped, and a
     * range that is still invalid is dropped through the caught exception rather than failing the
     * row.
     */
    private void applyColorSpan(Spannable spannable, int startPos, int endPos, int adjustAmount) {
        if(spannable != null && startPos >= 0 && endPos >= 0) {
            int adjustBy = 0;
            if(endPos > adjustAmount) adjustBy = endPos - adjustAmount;

            try {
                spannable.setSpan(new ForegroundColorSpan(linkColor), startPos-adjustBy, endPos-adjustBy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch(IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * The row layout and description view id go to super as well, and getView uses the same values
     * for its own inflation.
     */
    public TweetAdapter(Context context, ArrayList<Tweet> tweets, ListView listView) {
        // Call super constructor
        super(context, R.layout.twitter_list_row, R.id.twitter_description, tweets);

        this.context = context;
        inflater = LayoutInflater.from(context);

        layoutResId = R.layout.twitter_list_row;
        descriptionViewId = R.id.twitter_description;
        dateViewId = R.id.twitter_date;
        thumbnailViewId = R.id.thumbnail;
        nameViewId = R.id.twitter_name;
        screenNameViewId = R.id.twitter_screenname;

        this.listView = listView;

        Resources res = context.getResources();
        if(res != null) {
            try {
                linkColor = res.getColor(R.color.secondary_color);
                // Returning here keeps the resolved theme color; the fallback below applies only
                // when resources are null or the color is not found.
                return;
            } catch(Resources.NotFoundException e) {
            }
        }

        // Fallback link color when the theme color is unavailable
        linkColor = 0xff0084c1;
    }

    /**
     * Stable ids are valid only as long as getItemId gives each status a distinct id.
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        Tweet tweet = getItem(position);
        // A null tweet or a tweet without a status gets -1, so all such rows share one id.
        long result = -1;

        if(tweet != null) {
            if(tweet.hasStatus()) result = tweet.getStatusId();
        }
        return result;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TweetViewHolder holder = null;

        // Views are looked up only when a new row is inflated; a recycled row keeps its holder in
        // the tag.
        if(row == null) {
            row = inflater.inflate(layoutResId, parent, false);

            if(row != null) {
                holder = new TweetViewHolder();
                holder.nameView = (TextView) row.findViewById(nameViewId);
                holder.screenNameView = (TextView) row.findViewById(screenNameViewId);
                holder.descriptionView = (TextView) row.findViewById(descriptionViewId);
                holder.dateView = (TextView) row.findViewById(dateViewId);
                holder.thumbnailView = (ImageView) row.findViewById(thumbnailViewId);

                row.setTag(holder);
            }
        }

        if(row != null) {
            // The holder is read from the tag for both new and recycled rows, so the binding below
            // serves both paths.
            holder = (TweetViewHolder) row.getTag();
            Tweet tweet = getItem(position);

            if(holder != null) {
                if(tweet != null) {
                    if(tweet.hasStatus()) {
                        if(holder.thumbnailView != null) {
                            String url = null;
                            if(tweet.profileImageUrl != null) url = tweet.profileImageUrl;

                            Picasso.with(context).load(url).into(holder.thumbnailView);
                        }

                        String nameStr = tweet.getName(), screennameStr = tweet.getScreenName();
                        // The "@" prefix is added only to a non-empty screen name.
                        if(!screennameStr.equals("")) screennameStr = "@" + screennameStr;

                        // A missing display name is replaced by the screen name, and the second
                        // line is blanked. For example, name "" and screen name "bob" show as
                        // "@bob" and "".
                        if(nameStr.equals("")) {
                            nameStr = screennameStr;
                            screennameStr = "";
                        }

                        if(holder.nameView != null) holder.nameView.setText(nameStr);
                        if(holder.screenNameView != null) holder.screenNameView.setText(screennameStr);

                        if(holder.descriptionView != null) {
                            // The text length is captured once and passed to applyColorSpan as the
                            // bound that entity ranges are clamped to.
                            int descLen = tweet.getText().length();
                            // The SPANNABLE buffer type is what makes the later casts of getText()
                            // to Spannable valid.
                            holder.descriptionView.setText(tweet.getText(), TextView.BufferType.SPANNABLE);

                            // Manually handles URL, user mentions and hashtag highlighting
                            UserMentionEntity[] mentions = (tweet.status != null) ? tweet.status.getUserMentionEntities() : null;
                            // Each entity type re-reads the Spannable from the view, so spans from
                            // all three loops accumulate on the same text.
                            if(mentions != null) {
                                Spannable spannable  = (Spannable) holder.descriptionView.getText();

                                for(UserMentionEntity mention : mentions) {
                                    applyColorSpan(spannable, mention.getStart(), mention.getEnd(), descLen);
                                }
                            }

                            HashtagEntity[] hashtags = (tweet.status != null) ? tweet.status.getHashtagEntities() : null;
                            if(hashtags != null) {
                                Spannable spannable = (Spannable) holder.descriptionView.getText();

                                for(HashtagEntity hashtag : hashtags) {
                                    applyColorSpan(spannable, hashtag.getStart(), hashtag.getEnd(), descLen);
                                }
                            }

                            URLEntity[] urls = (tweet.status != null) ? tweet.status.getURLEntities() : null;
                            if(urls != null) {
                                Spannable spannable = (Spannable) holder.descriptionView.getText();

                                for(URLEntity url : urls) {
                                    applyColorSpan(spannable, url.getStart(), url.getEnd(), descLen);
                                }
                            }
                        }

                        if(holder.dateView != null) {
                            Date tweetDate = (tweet.status != null) ? tweet.status.getCreatedAt() : null;
                            // The date is formatted relative to the moment the row is bound, so it
                            // refreshes only when the row is bound again.
                            final Date now = new Date();

                            if(tweetDate != null) holder.dateView.setText(DateFormatter.formatRelativeDate(tweetDate, now));
                            else holder.dateView.setText("");
                        }
                   }
               }
            }
        }
        return row;
    }
}
