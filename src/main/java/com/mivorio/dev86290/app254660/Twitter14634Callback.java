/*
 * Routes a pull-to-refresh on Twitter14634's list: a pull from the top calls loadNewer, and any
 * other pull calls loadOlder.
 */
package com.mivorio.dev86290.app254660;

final class Twitter14634Callback
  implements RefreshListener
{
  final Twitter14634 owner;

  Twitter14634Callback(Twitter14634 owner)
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
