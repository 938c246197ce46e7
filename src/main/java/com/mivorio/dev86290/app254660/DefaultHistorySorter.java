/*
 * Scores targets by package name through a map rebuilt on each sort call, then leaves the final
 * order to WeightedResolveInfo's natural ordering.
 */
package com.mivorio.dev86290.app254660;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Weighs each share target by the history records of its package, the newest counting most, heaviest first.
final class DefaultHistorySorter implements ActivitySorter {
	/**
	 * Each matched record counts 0.95 of the one before it: the newest counts 1.0, the next 0.95,
	 * then 0.9025.
	 */
	private static final float WEIGHT_DECAY_COEFFICIENT = 0.95f;

	/**
	 * Reused across calls and cleared at the start of each sort; two targets from one package map
	 * to the last of them, so only that one gains weight.
	 */
	private final Map<String, WeightedResolveInfo> packageNameToActivity = new HashMap<String, WeightedResolveInfo>();

	DefaultHistorySorter(ChooserHistoryModel model) {
	}

	@Override
	public final void sort(List<WeightedResolveInfo> activities, List<HistoricalRecord> historyRecords) {
		packageNameToActivity.clear();
		for (WeightedResolveInfo activity : activities) {
			activity.weight = 0.0f;
			packageNameToActivity.put(activity.resolveInfo.activityInfo.packageName, activity);
		}
		float nextRecordWeight = 1;
		// Walks from the end of the list, treating later records as newer; two records of package
		// A at the end, each of weight 1, give A 1 + 0.95 = 1.95.
		for (int i = historyRecords.size() - 1; i >= 0; i--) {
			HistoricalRecord record = historyRecords.get(i);
			WeightedResolveInfo activity = packageNameToActivity.get(record.component.getPackageName());
			if (activity != null) {
				activity.weight += record.weight * nextRecordWeight;
				// The factor shrinks only on a matched record, so records of packages not in the
				// list do not age the others.
				nextRecordWeight = nextRecordWeight * WEIGHT_DECAY_COEFFICIENT;
			}
		}
		// The order comes from WeightedResolveInfo's compareTo.
		Collections.sort(activities);
	}
}
