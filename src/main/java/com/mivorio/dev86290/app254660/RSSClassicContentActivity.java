package com.mivorio.dev86290.app254660;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

public class RSSClassicContentActivity
  extends RSSContentActivity
{
  public RSSClassicContentActivity() {}
  
  @Override
  protected final ContentPagerAdapter createPagerAdapter()
  {
    ArticleFragmentFactory factory = new ArticleFragmentFactory(this, this, getSupportFragmentManager(), this.cursor);
    return factory;
  }
  
  @Override
  protected final void readExtras(Bundle extras) {}
  
  @Override
  protected final ViewPager findViewPager()
  {
    WebViewPager pager = (WebViewPager)findViewById(R.id.pager);
    return pager;
  }
  
  @Override
  protected final int getLayoutId()
  {
    int i = R.layout.rss_content_pager;
    return i;
  }
  
  @Override
  protected final int getOptionsMenuId()
  {
    int i = R.menu.rss_content_options_menu_no_refresh;
    String link = "";
    if ((this.cursor != null) && (this.cursor.getCount() > 0))
      {
        ViewPager pager = this.viewPager;
        if (pager != null)
          {
            int currentItem = this.viewPager.getCurrentItem();
            this.cursor.moveToPosition(currentItem);
            String columnName = "link";
            int columnIndex = this.cursor.getColumnIndexOrThrow(columnName);
            link = this.cursor.getString(columnIndex);
          }
      }
    boolean openInApp = this.openLinkInApp;
    if ((openInApp) && (link != null) && (!link.equals("")))
      i = R.menu.rss_content_options_menu;
    return i;
  }
}
