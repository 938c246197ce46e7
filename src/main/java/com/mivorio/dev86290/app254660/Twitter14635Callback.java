/*
 * Routes a pull-to-refresh on Twitter14635's list: a pull from the top calls loadNewer, and any
 * other pull calls loadOlder.
 */
package com.mivorio.dev86290.app254660;

final class Twitter14635Callback
  implements RefreshListener
{
  final Twitter14635 owner;

  Twitter14635Callback(Twitter14635 owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onRefresh()
  {
    if (this.owner.pullToRefreshList.isRefreshingFromTop())
      this.owner.loadNewer();
    else
      this.owner.loadOlder();
  }
}
