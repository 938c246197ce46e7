/*
 * An abstract activity that lists the entries of one feed channel, asks RssService to fetch the
 * feed again, and opens or shares the chosen entry. onCreate first settles feedUrl, then calls
 * refreshFeed, which sets channelId, and only then queryEntries, so the cursor is filtered by that
 * channel. While a fetch runs, an RSSResponseReceiver listens for the processed broadcast; it then
 * requeries, swaps the cursor into the adapter and unregisters itself. Both receivers share
 * feedUrl, channelId and cursor with this class. onPause unregisters both receivers and stops the
 * service, and onResume registers the start receiver again and retries the refresh.
 */
package com.mivorio.dev86290.app254660;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase
  extends SherlockActivity
{
  /**
   * Feed address for this screen, set from getFeedUrl in onCreate; both receivers compare
   * broadcast URLs against it.
   */
  String feedUrl;
  
  /**
   * Non-null only while a fetch started by refreshFeed is pending, which is what makes refreshFeed
   * ignore further calls.
   */
  private RSSResponseReceiver responseReceiver;
  private RSSStartReceiver startReceiver;
  
  /**
   * The refresh menu item, or null until onCreateOptionsMenu has run.
   */
  private MenuItem refreshItem;
  
  // set when progress is requested before the options menu exists
  private boolean progressPending;
  
  /**
   * Stays -1 until onCreate asks ActionBarHelper for the index.
   */
  int activityIndex = -1;
  
  Cursor cursor = null;
  
  /**
   * Stays -1 when the channel row cannot be read, so queryEntries would then filter on channel -1.
   */
  long channelId = -1L;
  
  public RSSActivityBase() {}
  
  private void registerStartReceiver()
  {
    // Registering only when the field is null keeps onCreate followed by onResume from registering
    // the start receiver twice.
    if (this.startReceiver == null)
    {
      IntentFilter filter = new IntentFilter("com.mivorio.dev86290.app254660.intent.action.FEED_STARTING");
      filter.addCategory("android.intent.category.DEFAULT");
      this.startReceiver = new RSSStartReceiver(this);
      registerReceiver(this.startReceiver, filter);
    }
  }
  
  /**
   * Swaps in a fresh cursor over this channel's entries; RSSResponseReceiver then hands the new
   * cursor to the adapter with changeCursor.
   */
  final void queryEntries()
  {
    ContentResolver resolver = getContentResolver();
    String[] projection = { "_id", "title", "summary", "description", "content", "link", "media_link", "pubdate", "_data", "thumb" };
    String[] selectionArgs = { Long.toString(this.channelId) };
    // The old cursor is released from activity management before it is replaced, so the activity
    // does not keep managing a cursor nobody uses.
    if (this.cursor != null)
    {
      stopManagingCursor(this.cursor);
      this.cursor.deactivate();
      this.cursor = null;
    }
    this.cursor = resolver.query(EntryContract.ENTRIES_URI, projection, "channel_id = ?", selectionArgs, null);
    startManagingCursor(this.cursor);
  }
  
  protected abstract LinkOpenMode getLinkOpenMode();
  
  protected abstract EntryCursorAdapter createAdapter(Cursor entries);
  
  /**
   * position is a row of this.cursor, so the cursor must exist, which only holds when onCreate
   * found a non-empty feedUrl. Browser mode launches directly; every other path builds itemIntent
   * and launches it below.
   */
  public final void openItem(int position)
  {
    Intent itemIntent = null;
    if (position >= 0)
    {
      Cursor entries = this.cursor;
      entries.moveToPosition(position);
      String link = entries.getString(entries.getColumnIndexOrThrow("link"));
      // For a link whose v query parameter is abc, this branch builds vnd.youtube:abc. A link
      // without v opens media_link instead, or the link itself when media_link is empty.
      if (isYouTubeFeed())
      {
        String mediaLink = entries.getString(entries.getColumnIndexOrThrow("media_link"));
        if ((mediaLink == null) || (mediaLink.equals("")))
          mediaLink = link;
        String videoId = Uri.parse(link).getQueryParameter("v");
        if (videoId != null)
        {
          itemIntent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + videoId));
          itemIntent.putExtra("VIDEO_ID", videoId);
          // no YouTube app installed: open the link itself
          if (getPackageManager().queryIntentActivities(itemIntent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0)
          {
            itemIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
          }
        }
        else
        {
          itemIntent = new Intent("android.intent.action.VIEW", Uri.parse(mediaLink));
        }
      }
      else
      {
        // The two content modes build the same intent except for OPEN_LINK_IN_APP, and
        // RSSContentActivity.onCreate reads every one of these extras back.
        switch (getLinkOpenMode())
        {
        case SHOW_RSS_CONTENT: 
          itemIntent = new Intent(this, getContentActivityClass());
          itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          itemIntent.putExtra("OPEN_LINK_IN_APP", false);
          itemIntent.putExtra("POSITION", position);
          itemIntent.putExtra("CHANNELID", this.channelId);
          itemIntent.putExtra("FEED_LIST_ACTIVITY_TITLE", ActionBarHelper.getActivityTitle(this, this.activityIndex));
          itemIntent.putExtra("SUPPRESS_ADMOB", false);
          itemIntent.putExtra("SUPPRESS_ADS", false);
          itemIntent.putExtra("UP_INTENT", getUpIntent());
          break;
        case OPEN_LINK_IN_APP: 
          itemIntent = new Intent(this, getContentActivityClass());
          itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          itemIntent.putExtra("OPEN_LINK_IN_APP", true);
          itemIntent.putExtra("POSITION", position);
          itemIntent.putExtra("CHANNELID", this.channelId);
          itemIntent.putExtra("FEED_LIST_ACTIVITY_TITLE", ActionBarHelper.getActivityTitle(this, this.activityIndex));
          itemIntent.putExtra("SUPPRESS_ADMOB", false);
          itemIntent.putExtra("SUPPRESS_ADS", false);
          itemIntent.putExtra("UP_INTENT", getUpIntent());
          break;
        case OPEN_LINK_IN_BROWSER: 
          try
          {
            BrowserLauncher.openUrl(this, link);
          }
          catch (ActivityNotFoundException notFound)
          {
            Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
          }
          break;
        default: 
          break;
        }
      }
      if (itemIntent != null)
      {
        prepareItemIntent(itemIntent);
        try
        {
          IntentLauncher.launchActivity(this, itemIntent);
        }
        catch (ActivityNotFoundException notFound)
        {
          // Launch failures fall back to a plain view of the link only for YouTube feeds; any
          // error from that second try is ignored.
          if (isYouTubeFeed())
          {
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
            try
            {
              startActivity(viewIntent);
            }
            catch (Exception ignored) {}
          }
        }
      }
    }
  }
  
  protected abstract void prepareItemIntent(Intent intent);
  
  protected abstract void setEntryAdapter(EntryCursorAdapter adapter);
  
  /**
   * Skips all work while a fetch is pending or when feedUrl is empty. force bypasses the
   * five-minute limit and the onRefreshStarting call.
   */
  public final void refreshFeed(boolean force)
  {
    if ((this.responseReceiver == null) && (feedUrl != null) && (!feedUrl.equals("")))
    {
      ContentResolver resolver = getContentResolver();
      ContentValues channelValues = new ContentValues();
      channelValues.put("title", feedUrl);
      channelValues.put("link", feedUrl);
      // channelId is taken from the Uri this insert returns, and the row behind that Uri supplies
      // last_update.
      Uri channelUri = resolver.insert(ChannelsContract.CHANNELS_URI, channelValues);
      String now = DateFormatter.getCurrentFormattedDate();
      Cursor channelCursor = resolver.query(channelUri, null, null, null, null);
      boolean shouldRefresh;
      if ((channelCursor != null) && (channelCursor.moveToFirst()))
      {
        shouldRefresh = true;
        this.channelId = ContentUris.parseId(channelUri);
        if (!force)
        {
          String lastUpdate = channelCursor.getString(channelCursor.getColumnIndexOrThrow("last_update"));
          // An empty or unparsable last_update leaves shouldRefresh true, so the feed is fetched
          // at once.
          if ((lastUpdate != null) && (!lastUpdate.equals("")))
          {
            Date lastUpdateDate = DateFormatter.parseDate(lastUpdate);
            if (lastUpdateDate != null)
            {
              Calendar calendar = Calendar.getInstance();
              calendar.setTime(lastUpdateDate);
              // the feed is refreshed again only five minutes after the last update
              calendar.add(Calendar.MINUTE, 5);
              Date nextUpdate = calendar.getTime();
              Date nowDate = DateFormatter.parseDate(now);
              // Starting at -1 means that if the current time cannot be parsed, the fetch still
              // runs.
              int comparison = -1;
              if ((nextUpdate != null) && (nowDate != null)) {
                comparison = nextUpdate.compareTo(nowDate);
              }
              // With a last update at 10:00 the next one is due at 10:05: at 10:03 the comparison
              // is positive and the fetch is skipped, and at 10:06 it is negative and the fetch
              // runs.
              if (comparison >= 0)
              {
                shouldRefresh = false;
              }
            }
          }
        }
        channelCursor.close();
      }
      else
      {
        shouldRefresh = false;
        if (channelCursor != null) {
          channelCursor.close();
        }
      }
      if (shouldRefresh)
      {
        if (!force) {
          onRefreshStarting();
        }
        IntentFilter filter = new IntentFilter("com.mivorio.dev86290.app254660.intent.action.FEED_PROCESSED");
        filter.addCategory("android.intent.category.DEFAULT");
        this.responseReceiver = new RSSResponseReceiver(this);
        registerReceiver(this.responseReceiver, filter);
        // last_update is cleared before the service starts, and RSSResponseReceiver stamps it only
        // when the fetch completes. A fetch cut short, for example by onPause stopping the
        // service, therefore leaves it empty, and the next non-forced refresh runs at once.
        ContentValues resetValues = new ContentValues();
        resetValues.put("last_update", "");
        resolver.update(ChannelsContract.CHANNELS_URI, resetValues, "_id=?", new String[] { "" + this.channelId });
        Intent serviceIntent = new Intent(this, RssService.class);
        serviceIntent.putExtra("URL", feedUrl);
        serviceIntent.putExtra("CHANNEL_ID", this.channelId);
        serviceIntent.putExtra("MEDIA_SUPPORT", hasMediaSupport());
        serviceIntent.putExtra("YOU_TUBE_FEED", isYouTubeFeed());
        serviceIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
        startService(serviceIntent);
      }
      else
      {
        unregisterResponseReceiver();
      }
    }
  }
  
  /**
   * Shares "title: link", or only the link when the title is empty; for example, a title of News
   * and a link L give "News: L".
   */
  public final void shareItem(int position)
  {
    if (position >= 0)
    {
      Cursor entries = this.cursor;
      entries.moveToPosition(position);
      Intent shareIntent = new Intent("android.intent.action.SEND");
      shareIntent.setType("text/plain");
      String title = entries.getString(entries.getColumnIndexOrThrow("title"));
      String link = entries.getString(entries.getColumnIndexOrThrow("link"));
      shareIntent.putExtra("android.intent.extra.TEXT", !title.equals("") ? title + ": " + link : link);
      startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
    }
  }
  
  protected abstract boolean hasMediaSupport();
  
  protected abstract boolean isYouTubeFeed();
  
  protected abstract String getFeedUrl();
  
  protected abstract int getItemLayout();
  
  protected abstract ListView getFeedListView();
  
  protected abstract EntryCursorAdapter getEntryAdapter();
  
  protected abstract String getTrackingName();
  
  protected abstract void onRefreshFinished();
  
  protected abstract void onRefreshStarting();
  
  protected abstract Class<?> getContentActivityClass();
  
  protected abstract Intent getUpIntent();
  
  protected abstract boolean isHomeAsUpEnabled();
  
  protected final void unregisterResponseReceiver()
  {
    if (this.responseReceiver != null) {
      unregisterReceiver(this.responseReceiver);
      this.responseReceiver = null;
    }
  }
  
  /**
   * Before the menu exists, the request is only remembered, and onCreateOptionsMenu replays it
   * once refreshItem is set.
   */
  protected final void showRefreshProgress()
  {
    if (this.refreshItem != null)
    {
      this.refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
      this.progressPending = false;
    }
    else
    {
      this.progressPending = true;
    }
  }
  
  @Override
  public void onBackPressed()
  {
    LifecycleHelper.onBackPressed(this);
    super.onBackPressed();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AnalyticsTracker.init(this);
    feedUrl = getFeedUrl();
    // YouTube feeds are always requested with v=2
    if ((isYouTubeFeed()) && (feedUrl != null) && (!feedUrl.equals("")))
    {
      Uri feedUri = Uri.parse(feedUrl);
      if (feedUri != null)
      {
        String version = feedUri.getQueryParameter("v");
        Uri.Builder builder;
        if (version != null)
        {
          if (!version.equals("2"))
          {
            String partialUrl = feedUrl.replaceAll("\\?v=[^\\&]*", "?v=2");
            feedUrl = partialUrl.replaceAll("&v=[^\\&]*", "&v=2");
          }
        }
        else if ((builder = feedUri.buildUpon()) != null)
        {
          builder.appendQueryParameter("v", "2");
          Uri versionedUri = builder.build();
          if (versionedUri != null)
          {
            String versionedUrl = versionedUri.toString();
            if ((versionedUrl != null) && (!versionedUrl.equals(""))) {
              feedUrl = versionedUrl;
            }
          }
        }
      }
    }
    if (this.activityIndex == -1) {
      this.activityIndex = ActionBarHelper.getActivityIndex(this);
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      ActionBarHelper.setupActionBar(actionBar, false, isHomeAsUpEnabled());
      ActionBarHelper.setupTitle(this, actionBar, this.activityIndex);
    }
    // refreshFeed must run before queryEntries because it sets channelId, which the entry query
    // filters on.
    registerStartReceiver();
    refreshFeed(false);
    if ((feedUrl != null) && (!feedUrl.equals("")))
    {
      queryEntries();
      EntryCursorAdapter adapter = createAdapter(this.cursor);
      // A subclass that returns null from createAdapter gets the default adapter chosen below.
      if (adapter == null)
      {
        if ((!hasMediaSupport()) && (!isYouTubeFeed()))
        {
          adapter = new EntryCursorAdapter(this, this.cursor, getFeedListView(), getItemLayout());
        }
        else
        {
          // feeds with media or YouTube items use the other constructor
          adapter = new EntryCursorAdapter(this, this.cursor, getFeedListView(), getItemLayout(), (byte) 0);
        }
      }
      setEntryAdapter(adapter);
    }
    LifecycleHelper.attachAds(this, (LinearLayout)findViewById(R.id.contentLayout));
    StartupHelper.runStartup(this);
  }
  
  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog result;
    switch (id)
    {
    // Dialog id 0 is built and prepared by DialogHelper; any other id goes to the superclass.
    case 0: 
      result = DialogHelper.createDialog(this);
      break;
    default: 
      result = super.onCreateDialog(id);
      break;
    }
    return result;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    ActionBarHelper.addCommonItems(getSupportMenuInflater(), menu);
    this.refreshItem = menu.findItem(R.id.refresh);
    if (this.progressPending) {
      showRefreshProgress();
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  protected void onDestroy()
  {
    LifecycleHelper.onDestroy(this);
    super.onDestroy();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean result = true;
    switch (item.getItemId())
    {
    case R.id.refresh: 
      // The refresh item forces a fetch, but refreshFeed still ignores it while another fetch is
      // pending.
      refreshFeed(true);
      break;
    default: 
      if ((!ActionBarHelper.handleMenuItem(this, item)) && (!super.onOptionsItemSelected(item))) {
        result = false;
      }
      break;
    }
    return result;
  }
  
  @Override
  protected void onPause()
  {
    LifecycleHelper.onPause(this);
    super.onPause();
    // Both receivers are dropped and the service is stopped, so a fetch in flight does not finish
    // this time; onResume registers the start receiver again and retries the refresh.
    if (this.startReceiver != null)
    {
      unregisterReceiver(this.startReceiver);
      this.startReceiver = null;
    }
    unregisterResponseReceiver();
    hideRefreshProgress();
    stopService(new Intent(this, RssService.class));
  }
  
  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    super.onPrepareDialog(id, dialog);
    if (id == 0) {
      DialogHelper.prepareDialog(dialog);
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    LifecycleHelper.onResume(this);
    registerStartReceiver();
    refreshFeed(false);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    LifecycleHelper.onStart(this);
    ActionBarHelper.updateActionBar(getSupportActionBar(), this.activityIndex);
    AnalyticsTracker.trackScreen(this, getTrackingName());
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    LifecycleHelper.onStop(this);
    AnalyticsTracker.endSession(this);
  }
  
  /**
   * Also calls onRefreshFinished and clears any pending progress request, so progress that was
   * asked for before the menu existed is not shown later.
   */
  protected final void hideRefreshProgress()
  {
    if (this.refreshItem != null) {
      this.refreshItem.setActionView(null);
    }
    onRefreshFinished();
    this.progressPending = false;
  }
}
