/*
 * Passes each refresh event to its owner by calling the owner's refreshFeed with true.
 */
package com.mivorio.dev86290.app254660;

final class Rss35484Callback
  implements RefreshListener
{
  final Rss35484 owner;

  Rss35484Callback(Rss35484 rss)
  {
    this.owner = rss;
  }

  @Override
  public final void onRefresh()
  {
    this.owner.refreshFeed(true);
  }
}
