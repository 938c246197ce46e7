package com.mivorio.dev86290.app254660;

final class TwitterRefreshCallbackA
  implements RefreshListener
{
  final Twitter14634 owner;

  TwitterRefreshCallbackA(Twitter14634 owner)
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
