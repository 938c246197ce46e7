package com.mivorio.dev86290.app254660;

final class TwitterRefreshCallbackB
  implements RefreshListener
{
  final Twitter14635 owner;

  TwitterRefreshCallbackB(Twitter14635 owner)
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
