/*
 * Builds the share sub-menu anew each time it opens, from the ChooserHistoryModel instance for the
 * current history file name, with one item per target that uses the target's index as both id and
 * order.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.SubMenu;

// The share item's provider: a sub-menu of the share targets in the order of the history file's ChooserHistoryModel.
public class ShareActionProvider extends ActionProvider {
	final Context context;

	/**
	 * Call setShareHistoryFileName before setShareIntent, since each call looks up the model by
	 * this name and a later change would reach a different model.
	 */
	String historyFileName = "share_history.xml";

	OnShareTargetSelectedListener onShareTargetSelectedListener;

	/**
	 * One listener serves every item; the items are told apart by their index ids.
	 */
	private final ShareItemClickListener itemClickListener = new ShareItemClickListener(this);

	public ShareActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		// Returning no action view while hasSubMenu is true makes the item open a sub-menu.
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// Cleared first, so opening the menu again does not add a second set of items.
		subMenu.clear();
		ChooserHistoryModel model = ChooserHistoryModel.getInstance(context, historyFileName);
		PackageManager packageManager = context.getPackageManager();
		for (int i = 0; i < model.getActivityCount(); i++) {
			ResolveInfo activity = model.getActivity(i);
			subMenu.add(0, i, i, activity.loadLabel(packageManager)).setIcon(activity.loadIcon(packageManager))
					.setOnMenuItemClickListener(itemClickListener);
		}
	}

	public void setShareHistoryFileName(String historyFileName) {
		this.historyFileName = historyFileName;
		// Only this call installs the interceptor, so a provider left on the default file name
		// gets none from this class.
		ChooserHistoryModel.getInstance(context, historyFileName).setChooseInterceptor(new ShareChooseInterceptor(this));
	}

	public void setShareIntent(Intent shareIntent) {
		ChooserHistoryModel.getInstance(context, historyFileName).setIntent(shareIntent);
	}
}
