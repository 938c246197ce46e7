/*
 * Handles a pick from the share menu: the item id selects an activity from the provider's chooser
 * history. Any intent returned is started from the provider's context.
 */
package com.mivorio.dev86290.app254660;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ShareActionProvider provider;

    ShareItemClickListener(ShareActionProvider provider) {
        this.provider = provider;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent = ChooserHistoryModel.getInstance(this.provider.context, this.provider.historyFileName).chooseActivity(menuItem.getItemId());
        if (intent != null) {
            this.provider.context.startActivity(intent);
        }
        // The click always counts as handled, even when no intent comes back.
        return true;
    }
}
