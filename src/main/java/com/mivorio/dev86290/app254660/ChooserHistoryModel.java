/*
 * Sorts the activities that can handle an intent against a history of past choices, with one
 * shared model per history file name. setIntent asks the package manager for matching activities
 * and sorts them against the record list. chooseActivity and recordSelection each append a record,
 * which trims the list, queues a persist task and sorts again; observers are notified after each
 * sort. History reads and writes run on one static single-thread executor, so they run one at a
 * time in the order queued. dataLock guards the lists and flags, and LOCK guards the instance map.
 */
package com.mivorio.dev86290.app254660;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ChooserHistoryModel extends DataSetObservable {

	static final String LOG_TAG = ChooserHistoryModel.class.getSimpleName();

	private static final Object LOCK = new Object();

	/**
	 * Keyed by the name passed to getInstance before ".xml" is appended, so "feed" and "feed.xml"
	 * give two models that use the same file.
	 */
	private static final Map<String, ChooserHistoryModel> instances = new HashMap<String, ChooserHistoryModel>();

	final String historyFileName;

	final Context context;

	final Object dataLock = new Object();

	private final List<WeightedResolveInfo> activities = new ArrayList<WeightedResolveInfo>();

	final List<HistoricalRecord> historyRecords = new ArrayList<HistoricalRecord>();

	private Intent intent;

	private ActivitySorter sorter = new DefaultHistorySorter(this);

	/**
	 * Static, so the read and persist tasks of every model share one worker thread.
	 */
	private static final Executor historyExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Maximum number of records kept; trimHistory drops the oldest ones beyond this.
	 */
	private int historyLimit = 50;

	/**
	 * canReadHistory and historyChanged both start true, so the first getInstance call queues a
	 * read; getInstance then clears canReadHistory, and queuing a persist sets it again.
	 */
	private boolean canReadHistory = true;

	private boolean historyRead = false;

	boolean historyChanged = true;

	private ChooseInterceptor interceptor;

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * first calls getInstance for this name; that thread must have a Looper.
	 */
	final Handler handler = new Handler();

	public static ChooserHistoryModel getInstance(Context context, String historyFileName) {
		synchronized (LOCK) {
			ChooserHistoryModel dataModel = instances.get(historyFileName);
			if (dataModel == null) {
				dataModel = new ChooserHistoryModel(context, historyFileName);
				instances.put(historyFileName, dataModel);
			}
			// Make sure we kick off loading of the history records.
			synchronized (dataModel.dataLock) {
				// A read is queued only when history has changed and no read is pending; an empty
				// name skips the task but still marks history as read.
				if (dataModel.canReadHistory && dataModel.historyChanged) {
					dataModel.canReadHistory = false;

					dataModel.historyRead = true;
					if (!TextUtils.isEmpty(dataModel.historyFileName)) {
						historyExecutor.execute(new ReadHistoryTask(dataModel));
					}
				}
			}
			return dataModel;
		}
	}

	private ChooserHistoryModel(Context context, String historyFileName) {
		// Keeps the application context, because the static map holds the model beyond any
		// caller's lifetime.
		this.context = context.getApplicationContext();
		// Appends ".xml" when it is missing, e.g. "share_history" becomes "share_history.xml";
		// null and empty names are kept as they are.
		if (!TextUtils.isEmpty(historyFileName) && !historyFileName.endsWith(".xml")) {
			this.historyFileName = historyFileName + ".xml";
		} else {
			this.historyFileName = historyFileName;
		}
	}

	private boolean addHistoricalRecord(HistoricalRecord historicalRecord) {
		synchronized (dataLock) {
			final boolean added = historyRecords.add(historicalRecord);
			if (added) {
				historyChanged = true;
				// Trims before persisting, so the saved history never holds more than historyLimit
				// records.
				trimHistory();
				// Write the changed history in the background
				synchronized (dataLock) {
					// The first getInstance call sets historyRead, and getInstance is the only
					// place a model is created, so every instance passes this check.
					if (!historyRead) {
						throw new IllegalStateException("No preceding call to #readHistoricalData");
					}
					if (historyChanged) {
						// Clearing historyChanged while setting canReadHistory means a later
						// getInstance queues a reload only after something marks the history
						// changed again.
						historyChanged = false;
						canReadHistory = true;
						if (!TextUtils.isEmpty(historyFileName)) {
							historyExecutor.execute(new PersistHistoryTask(this));
						}
					}
				}
				sortActivities();
			}
			return added;
		}
	}

	/**
	 * Does nothing, and notifies no one, while there is no sorter or no activity; the sorter gets
	 * a read-only view of the records.
	 */
	final void sortActivities() {
		synchronized (dataLock) {
			if (sorter != null && !activities.isEmpty()) {
				sorter.sort(activities, Collections.unmodifiableList(historyRecords));
				notifyChanged();
			}
		}
	}

	/**
	 * Runs under dataLock from addHistoricalRecord. Records are appended, so index 0 is the
	 * oldest: with 53 records and a limit of 50, trimCount is 3 and the three oldest are removed.
	 */
	final void trimHistory() {
		final List<HistoricalRecord> historyRecords = this.historyRecords;
		final int recordCount = historyRecords.size();
		final int trimCount = recordCount - historyLimit;
		if (trimCount <= 0) {
			return;
		}
		historyChanged = true;
		for (int i = 0; i < trimCount; i++) {
			historyRecords.remove(0);
		}
	}

	static boolean markHistoryChanged(ChooserHistoryModel model) {
		model.historyChanged = true;
		return true;
	}

	public int getActivityCount() {
		synchronized (dataLock) {
			return activities.size();
		}
	}

	/**
	 * Matches by reference, so only ResolveInfo objects taken from this model are found; it reads
	 * the list without dataLock.
	 */
	public int getActivityIndex(ResolveInfo activity) {
		List<WeightedResolveInfo> activities = this.activities;
		int activityCount = activities.size();
		for (int i = 0; i < activityCount; i++) {
			WeightedResolveInfo currentActivity = activities.get(i);
			if (currentActivity.resolveInfo == activity) {
				return i;
			}
		}
		return -1;
	}

	public ResolveInfo getActivity(int index) {
		synchronized (dataLock) {
			return activities.get(index).resolveInfo;
		}
	}

	public void setIntent(Intent intent) {
		synchronized (dataLock) {
			// Passing the same Intent object again does nothing; any other value clears the list
			// and queries again.
			if (this.intent != intent) {
				this.intent = intent;
				activities.clear();
				if (this.intent != null) {
					List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0); 
					int resolveInfoCount = resolveInfos.size();
					for (int i = 0; i < resolveInfoCount; i++) {
						ResolveInfo resolveInfo = resolveInfos.get(i);
						activities.add(new WeightedResolveInfo(this, resolveInfo));
					}
					sortActivities();
				} else {
					notifyChanged();
				}
			}
		}
	}

	public void setChooseInterceptor(ChooseInterceptor interceptor) {
		this.interceptor = interceptor; 
	}

	/**
	 * Builds a copy of the current intent aimed at the chosen activity; when the interceptor
	 * returns true it returns null and records nothing, otherwise it adds a record of weight 1.0.
	 */
	public Intent chooseActivity(int index) {
		WeightedResolveInfo resolveInfo = activities.get(index);
		ComponentName chosenName = new ComponentName(resolveInfo.resolveInfo.activityInfo.packageName,
				resolveInfo.resolveInfo.activityInfo.name);

		Intent choiceIntent = new Intent(intent);
		choiceIntent.setComponent(chosenName);

		if (interceptor != null) {
			new Intent(choiceIntent);
			if (interceptor.intercept()) {
				return null;
			}
		}

		addHistoricalRecord(new HistoricalRecord(chosenName, System.currentTimeMillis(), 1.0f));
		return choiceIntent;
	}

	public ResolveInfo getDefaultActivity() {
		synchronized (dataLock) {
			if (!activities.isEmpty()) {
				return activities.get(0).resolveInfo;
			}
		}
		return null;
	}

	/**
	 * The list must be non-empty and index in range, or get throws IndexOutOfBoundsException.
	 */
	public void recordSelection(int index) {
		WeightedResolveInfo resolveInfo = activities.get(index);
		final WeightedResolveInfo oldInfo = activities.get(0);

		final float weight;
		if (oldInfo != null) {
			// Weight is the top activity's weight minus the chosen one's plus 5, e.g. top 3.0 and
			// chosen 1.0 give 7.0.
			weight = oldInfo.weight - resolveInfo.weight + 5;
		} else {
			weight = 1.0f;
		}

		ComponentName chosenName = new ComponentName(resolveInfo.resolveInfo.activityInfo.packageName,
				resolveInfo.resolveInfo.activityInfo.name);

		addHistoricalRecord(new HistoricalRecord(chosenName, System.currentTimeMillis(), weight));
	}
}
