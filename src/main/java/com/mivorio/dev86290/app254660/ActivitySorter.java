/*
 * Orders share targets in place, given the history records that weight them.
 */
package com.mivorio.dev86290.app254660;

import java.util.List;

public interface ActivitySorter {

	void sort(List<WeightedResolveInfo> activities, List<HistoricalRecord> historyRecords);

}
