/*
 * Passes each refresh event to its owner by calling the owner's refreshFeed with true.
 */
package com.mivorio.dev86290.app254660;

final class Rss35485Callback
  implements RefreshListener
{
  final Rss35485 owner;

  Rss35485Callback(Rss35485 rss)
  {
    this.owner = rss;
  }

  @Override
  public final void onRefresh()
  {
    this.owner.refreshFeed(true);
  }
}
