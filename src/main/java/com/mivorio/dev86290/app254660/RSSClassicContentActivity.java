/*
 * A concrete content screen that pages through the entries with an ArticleFragmentFactory built
 * over the inherited cursor. It takes no extras beyond those its base class reads, and it picks
 * its options menu from the entry now shown.
 */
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
    return new ArticleFragmentFactory(this, this, getSupportFragmentManager(), this.cursor);
  }
  
  @Override
  protected final void readExtras(Bundle extras) {}
  
  @Override
  protected final ViewPager findViewPager()
  {
    return (WebViewPager)findViewById(R.id.pager);
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.rss_content_pager;
  }
  
  /**
   * The full menu is used only in in-app link mode when the current page's entry has a non-empty
   * link; otherwise the no-refresh menu is used. Reading the link also moves the shared cursor to
   * the current page.
   */
  @Override
  protected final int getOptionsMenuId()
  {
    int menuId = R.menu.rss_content_options_menu_no_refresh;
    String link = "";
    if ((this.cursor != null) && (this.cursor.getCount() > 0))
      {
        if (this.viewPager != null)
          {
            int currentItem = this.viewPager.getCurrentItem();
            this.cursor.moveToPosition(currentItem);
            int columnIndex = this.cursor.getColumnIndexOrThrow("link");
            link = this.cursor.getString(columnIndex);
          }
      }
    if ((this.openLinkInApp) && (link != null) && (!link.equals("")))
      menuId = R.menu.rss_content_options_menu;
    return menuId;
  }
}
