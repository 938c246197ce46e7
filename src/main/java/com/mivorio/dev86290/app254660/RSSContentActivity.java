/*
 * An abstract pager screen that shows a channel's entries one per page and offers sharing of the
 * current entry. onCreate reads the extras put there by RSSActivityBase.openItem, then gives
 * subclasses readExtras, queries the channel's entries into cursor, and builds the subclass pager
 * adapter over that cursor. It then opens the pager at POSITION. The share provider found when the
 * menu is built gets a new share intent on every page change. Up navigation launches the UP_INTENT
 * extra when one was passed.
 */
package com.mivorio.dev86290.app254660;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public abstract class RSSContentActivity
  extends SherlockFragmentActivity
  implements ViewPager.OnPageChangeListener
{
  protected ViewPager viewPager;
  protected ContentPagerAdapter pagerAdapter;
  /**
   * Set from the OPEN_LINK_IN_APP extra; subclasses use it to pick their options menu.
   */
  boolean openLinkInApp = false;
  
  int lastPosition = -1;
  private long channelId = 0L;
  private int position = -1;
  private ShareActionProvider shareActionProvider = null;
  protected Cursor cursor = null;
  
  String feedListTitle = "";
  private boolean suppressAdmob;
  boolean suppressAds;
  private Intent upNavigationIntent;
  
  public RSSContentActivity() {}
  
  protected abstract ContentPagerAdapter createPagerAdapter();
  
  public void onClick(View v) {}
  
  protected abstract int getOptionsMenuId();
  
  protected abstract ViewPager findViewPager();
  
  protected abstract int getLayoutId();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    AnalyticsTracker.init(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
      ActionBarHelper.setupActionBar(actionBar, true, true);
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // POSITION defaults to 0 only when an extras bundle exists; with no extras, position stays
      // -1.
      position = extras.getInt("POSITION", 0);
      channelId = extras.getLong("CHANNELID", -1L);
      feedListTitle = extras.getString("FEED_LIST_ACTIVITY_TITLE");
      openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
      suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
      suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
      upNavigationIntent = extras.getParcelable("UP_INTENT");
      readExtras(extras);
    }
    if (feedListTitle == null)
      feedListTitle = "";
    if (actionBar != null)
    {
      ActionBarHelper.setTitle(actionBar, feedListTitle);
    }
    ContentResolver resolver = getContentResolver();
    
    String[] projection = new String[10];
    projection[0] = "_id";
    projection[1] = "title";
    projection[2] = "summary";
    projection[3] = "description";
    projection[4] = "content";
    projection[5] = "link";
    projection[6] = "media_link";
    projection[7] = "pubdate";
    projection[8] = "_data";
    projection[9] = "thumb";
    // channelId is a long turned into a number literal, so the filter is built inline instead of
    // through selection arguments.
    String selection = "channel_id = " + Long.toString(channelId);
    String[] selectionArgs = null;
    if (this.cursor != null)
      {
        this.stopManagingCursor(this.cursor);
        this.cursor.deactivate();
        this.cursor = null;
      }
    // The cursor has to exist before createPagerAdapter, because subclass adapters are built over
    // this.cursor.
    this.cursor = resolver.query(EntryContract.ENTRIES_URI, projection, selection, selectionArgs, null);
    this.startManagingCursor(this.cursor);
    
    viewPager = findViewPager();
    // Keeps two pages on each side of the current one alive in the pager.
    viewPager.setOffscreenPageLimit(2);
    
    pagerAdapter = createPagerAdapter();
    viewPager.setAdapter(pagerAdapter);
    
    viewPager.setOnPageChangeListener(this);
    viewPager.setCurrentItem(position);
    
    // Until the menu is built, shareActionProvider is still null, so this call sets no share
    // intent; onCreateOptionsMenu sets the intent for the first page itself.
    onPageSelected(position);
    
    if (!suppressAds) {
      LinearLayout adHolder = (LinearLayout)findViewById(R.id.pagerAdHolder);
      LifecycleHelper.setupPagerAds(this, adHolder, AdPosition.NONE, suppressAdmob);
    }
  }
  
  @Override
  public void onBackPressed()
  {
    LifecycleHelper.onBackPressed(this);
    super.onBackPressed();
  }
  
  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog result;
    switch (id)
    {
    case 0: 
      result = DialogHelper.createDialog(this);
      break;
    default: 
      result = super.onCreateDialog(id);
    }
    return result;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater menuInflater = getSupportMenuInflater();
    int menuId = getOptionsMenuId();
    
    // getOptionsMenuId runs here, after onCreate, so subclasses can read viewPager and cursor when
    // choosing a menu.
    menuInflater.inflate(menuId, menu);
    
    ActionBarHelper.addCommonItems(menuInflater, menu);
    MenuItem shareItem = menu.findItem(R.id.share);
    if (shareItem != null)
      {
        shareActionProvider = (ShareActionProvider)shareItem.getActionProvider();
        if (shareActionProvider != null)
          {
            shareActionProvider.setShareHistoryFileName("share_history.xml");
            
            shareActionProvider.setShareIntent(createShareIntent(viewPager.getCurrentItem()));
          }
      }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDestroy()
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
    case android.R.id.home: 
      if (upNavigationIntent != null) {
        IntentLauncher.launchActivity(this, upNavigationIntent);
        break;
      }
      // without an up intent, go up to the dashboard
      result = ActionBarHelper.handleMenuItem(this, item);
      break;
    case R.id.share: 
      Intent intent = createShareIntent(viewPager.getCurrentItem());
      // createShareIntent returns null for an empty cursor, so nothing is started then.
      if (intent != null)
        startActivity(intent);
      break;
    default: 
      if ((!ActionBarHelper.handleMenuItem(this, item)) && (!super.onOptionsItemSelected(item))) {
        result = false;
      }
    }
    return result;
  }
  
  @Override
  public void onPageScrollStateChanged(int state) {}
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public void onPageSelected(int position) {
    if (shareActionProvider != null)
    {
      shareActionProvider.setShareIntent(createShareIntent(position));
    }
  }
  
  @Override
  protected void onPause()
  {
    LifecycleHelper.onPause(this);
    super.onPause();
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
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    LifecycleHelper.onStart(this);
    AnalyticsTracker.trackScreen(this, "RSS Content");
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    LifecycleHelper.onStop(this);
    AnalyticsTracker.endSession(this);
  }
  
  /**
   * Returns null for a negative position, a null cursor or an empty cursor. A null title falls
   * back to the link alone, and a title T with link L gives "T: L".
   */
  private Intent createShareIntent(int itemPosition)
  {
    Intent shareIntent = null;
    if ((itemPosition >= 0) && (cursor != null) && (cursor.getCount() > 0))
    {
      Cursor entries = cursor;
      entries.moveToPosition(itemPosition);
      
      int titleIndex = entries.getColumnIndexOrThrow("title");
      String title = entries.getString(titleIndex);
      int linkIndex = entries.getColumnIndexOrThrow("link");
      String link = entries.getString(linkIndex);
      Intent sendIntent = new Intent("android.intent.action.SEND");
      sendIntent.setType("text/plain");
      String text = (title == null) ? "" : title;
      if (!text.equals("")) {
        text = text + ": ";
      }
      String fullText = text + link;
      sendIntent.putExtra("android.intent.extra.TEXT", fullText);
      shareIntent = sendIntent;
    }
    return shareIntent;
  }
  
  /**
   * Falls back from content to description to summary, treating empty like null, and returns ""
   * when all three are missing, so it never returns null. For example, empty content, null
   * description and summary S give S.
   */
  protected static String getItemContent(Cursor entries)
  {
    int columnIndex = entries.getColumnIndexOrThrow("content");
    String content = entries.getString(columnIndex);
    if ((content == null) || (content.equals("")))
    {
      columnIndex = entries.getColumnIndexOrThrow("description");
      content = entries.getString(columnIndex);
    }
    if ((content == null) || (content.equals("")))
    {
      columnIndex = entries.getColumnIndexOrThrow("summary");
      content = entries.getString(columnIndex);
      if (content == null) {
        content = "";
      }
    }
    return content;
  }
  
  protected abstract void readExtras(Bundle extras);
}
