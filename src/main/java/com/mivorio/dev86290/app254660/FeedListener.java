package com.mivorio.dev86290.app254660;

import java.util.List;

public interface FeedListener {

	void onFeedLoaded(List<WeightedResolveInfo> mApps, List<ComponentTimeWeight> mCurrentHistory);

}
