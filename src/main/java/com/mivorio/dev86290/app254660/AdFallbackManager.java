/*
 * Keeps one static slot per banner ad network plus a default SlideInBanner, and passes activity
 * lifecycle events on to them. The create, resume and destroy handlers call the default banner
 * first, then every fallback field that is non-null, in the same fixed order. As a BannerHost it
 * steps a shared static index through fallback positions up to maxFallbackIndex.
 * getNextFallbackNetwork advances the index on each call and attaches the chosen network's view,
 * and resetFallbackIndex sets it back to zero. Because all of this state is static, every instance
 * shares the same networks and index.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.view.View;

public final class AdFallbackManager implements BannerHost
{		
		/**
		 * Fallback slots start null, and every lifecycle forwarder skips null ones.
		 * leadBoltNetwork is the one slot this class fills itself, lazily, inside
		 * getNextFallbackNetwork.
		 */
		private static FirstFallbackBanner fallbackNetwork1;
		private static SecondFallbackBanner fallbackNetwork2;
		private static ThirdFallbackBanner fallbackNetwork3;
		private static FourthFallbackBanner fallbackNetwork4;
		private static FifthFallbackBanner fallbackNetwork5;
		private static LeadBoltBanner leadBoltNetwork;
		private static SixthFallbackBanner fallbackNetwork6;
		private static SeventhFallbackBanner fallbackNetwork7;
		private static EighthFallbackBanner fallbackNetwork8;
		private static NullFallbackNetwork fallbackNetwork9;
		private static TenthFallbackBanner fallbackNetwork10;
		private static EleventhFallbackBanner fallbackNetwork11;
		private static TwelfthFallbackBanner fallbackNetwork12;
		private static ThirteenthFallbackBanner fallbackNetwork13;
		/**
		 * Position of the last fallback tried. It is static, so it is shared across instances and
		 * calls, and it only grows until resetFallbackIndex sets it to 0.
		 */
		private static int currentFallbackIndex = 0;
		/**
		 * Compile-time constant. With false, maxFallbackIndex's first operand is 0 and the
		 * LeadBolt branch in getNextFallbackNetwork is skipped.
		 */
		private static final boolean testMode = false;
		private static final boolean debugMode = false;
		private static int networkIndex1 = -1;
		private static int networkIndex2 = -1;
		private static int networkIndex3 = -1;
		private static int networkIndex4 = -1;
		private static int networkIndex5 = -1;
		private static int networkIndex6 = 0;
		private static int networkIndex7 = -1;
		private static int networkIndex8 = -1;
		private static int networkIndex9 = -1;
		private static int networkIndex10 = -1;
		private static int networkIndex11 = -1;
		private static int networkIndex12 = -1;
		private static int networkIndex13 = -1;
		private static int networkIndex14 = -1;
		private static int networkIndex15 = -1;
		private static int networkIndex16 = -1;
		private static int networkIndex17 = -1;
		private static int networkIndex18 = -1;
		private static int networkIndex19 = -1;
		private static int networkIndex20 = -1;
		private static int networkIndex21 = -1;
		private static int networkIndex22 = -1;
		private static int networkIndex23 = -1;
		private static int networkIndex24 = -1;
		private static int networkIndex25 = -1;
		private static int networkIndex26 = -1;
		private static int networkIndex27 = -1;
		private static int networkIndex28 = -1;
		private static boolean networkTriggered = false;
		// The banner a screen shows where it gives a position (network 6: networkIndex6 is the only index set, 0).
		static SlideInBanner banner = new SixthFallbackBanner();
		/**
		 * Upper bound of the fallback scan. Math.max(0, 9) and Math.max(1, 9) both give 9, so
		 * testMode does not change it.
		 */
		private static final int maxFallbackIndex = Math.max((testMode? 1:0), 9);
		// Some events that may occur during the lifecycle of an app (like onPause(), or onResume()) need to be broken out to the various banner classes.
		static void onActivityCreated(Activity activity)
	    {
			// The default banner is notified first and needs no null check, because it is assigned
			// at class initialisation. An exception thrown by any network stops the calls after
			// it.
			banner.onActivityCreated(activity);
			// leadBoltNetwork sits between the fifth and sixth fallbacks in this sequence, and the
			// resume and destroy forwarders keep the same order.
			if (fallbackNetwork1 != null)
				fallbackNetwork1.onActivityCreated(activity);
	        if (fallbackNetwork2 != null)
	        	fallbackNetwork2.onActivityCreated(activity);
	        if (fallbackNetwork3 != null)
	        	fallbackNetwork3.onActivityCreated(activity);
	        if (fallbackNetwork4 != null)
	        	fallbackNetwork4.onActivityCreated(activity);
	        if (fallbackNetwork5 != null)
	        	fallbackNetwork5.onActivityCreated(activity);
	        if (leadBoltNetwork != null)
	        	leadBoltNetwork.onActivityCreated(activity);
	        if (fallbackNetwork6 != null)
	        	fallbackNetwork6.onActivityCreated(activity);
	        if (fallbackNetwork7 != null)
	        	fallbackNetwork7.onActivityCreated(activity);
	        if (fallbackNetwork8 != null)
	        	fallbackNetwork8.onActivityCreated(activity);
	        if (fallbackNetwork9 != null)
	        	fallbackNetwork9.onActivityCreated(activity);
	        if (fallbackNetwork10 != null)
	        	fallbackNetwork10.onActivityCreated(activity);
	        if (fallbackNetwork11 != null)
	        	fallbackNetwork11.onActivityCreated(activity);
	        if (fallbackNetwork12 != null)
	        	fallbackNetwork12.onActivityCreated(activity);
	        if (fallbackNetwork13 != null)
	        	fallbackNetwork13.onActivityCreated(activity);
	    }		
		static void verifyNetworksLoaded()
	    {
			if (fallbackNetwork1 != null) { FirstFallbackBanner network = fallbackNetwork1; }
	        if (fallbackNetwork2 != null) { SecondFallbackBanner network = fallbackNetwork2; }
	        if (fallbackNetwork3 != null) { ThirdFallbackBanner network = fallbackNetwork3; }
	        if (fallbackNetwork4 != null) { FourthFallbackBanner network = fallbackNetwork4; }
	        if (fallbackNetwork5 != null) { FifthFallbackBanner network = fallbackNetwork5; }
	        if (leadBoltNetwork != null) { LeadBoltBanner network = leadBoltNetwork; }
	        if (fallbackNetwork6 != null) { SixthFallbackBanner network = fallbackNetwork6; }
	        if (fallbackNetwork7 != null) { SeventhFallbackBanner network = fallbackNetwork7; }
	        if (fallbackNetwork8 != null) { EighthFallbackBanner network = fallbackNetwork8; }
	        if (fallbackNetwork9 != null) { NullFallbackNetwork network = fallbackNetwork9; }
	        if (fallbackNetwork10 != null) { TenthFallbackBanner network = fallbackNetwork10; }
	        if (fallbackNetwork11 != null) { EleventhFallbackBanner network = fallbackNetwork11; }
	        if (fallbackNetwork12 != null) { TwelfthFallbackBanner network = fallbackNetwork12; }
	        if (fallbackNetwork13 != null) { ThirteenthFallbackBanner network = fallbackNetwork13; }
	    }
		static void onActivityResumed(Activity activity)
	    {
			// Same order as onActivityCreated: the default banner, then each non-null fallback.
			banner.onActivityResumed(activity);
			if (fallbackNetwork1 != null)
				fallbackNetwork1.onActivityResumed(activity);
	        if (fallbackNetwork2 != null)
	        	fallbackNetwork2.onActivityResumed(activity);
	        if (fallbackNetwork3 != null)
	        	fallbackNetwork3.onActivityResumed(activity);
	        if (fallbackNetwork4 != null)
	        	fallbackNetwork4.onActivityResumed(activity);
	        if (fallbackNetwork5 != null)
	        	fallbackNetwork5.onActivityResumed(activity);
	        if (leadBoltNetwork != null)
	        	leadBoltNetwork.onActivityResumed(activity);
	        if (fallbackNetwork6 != null)
	        	fallbackNetwork6.onActivityResumed(activity);
	        if (fallbackNetwork7 != null)
	        	fallbackNetwork7.onActivityResumed(activity);
	        if (fallbackNetwork8 != null)
	        	fallbackNetwork8.onActivityResumed(activity);
	        if (fallbackNetwork9 != null)
	        	fallbackNetwork9.onActivityResumed(activity);
	        if (fallbackNetwork10 != null)
	        	fallbackNetwork10.onActivityResumed(activity);
	        if (fallbackNetwork11 != null)
	        	fallbackNetwork11.onActivityResumed(activity);
	        if (fallbackNetwork12 != null)
	        	fallbackNetwork12.onActivityResumed(activity);
	        if (fallbackNetwork13 != null)
	        	fallbackNetwork13.onActivityResumed(activity);
	    }
		static void verifyNetworksReady()
	    {
			if (fallbackNetwork1 != null) { FirstFallbackBanner network = fallbackNetwork1; }
	        if (fallbackNetwork2 != null) { SecondFallbackBanner network = fallbackNetwork2; }
	        if (fallbackNetwork3 != null) { ThirdFallbackBanner network = fallbackNetwork3; }
	        if (fallbackNetwork4 != null) { FourthFallbackBanner network = fallbackNetwork4; }
	        if (fallbackNetwork5 != null) { FifthFallbackBanner network = fallbackNetwork5; }
	        if (leadBoltNetwork != null) { LeadBoltBanner network = leadBoltNetwork; }
	        if (fallbackNetwork6 != null) { SixthFallbackBanner network = fallbackNetwork6; }
	        if (fallbackNetwork7 != null) { SeventhFallbackBanner network = fallbackNetwork7; }
	        if (fallbackNetwork8 != null) { EighthFallbackBanner network = fallbackNetwork8; }
	        if (fallbackNetwork9 != null) { NullFallbackNetwork network = fallbackNetwork9; }
	        if (fallbackNetwork10 != null) { TenthFallbackBanner network = fallbackNetwork10; }
	        if (fallbackNetwork11 != null) { EleventhFallbackBanner network = fallbackNetwork11; }
	        if (fallbackNetwork12 != null) { TwelfthFallbackBanner network = fallbackNetwork12; }
	        if (fallbackNetwork13 != null) { ThirteenthFallbackBanner network = fallbackNetwork13; }
	    }
		static void onActivityDestroyed(Activity activity)
	    {
			// Fields are not cleared on destroy, so the same network objects receive the next
			// activity's created and resumed events.
			banner.onActivityDestroyed(activity);
			if (fallbackNetwork1 != null)
				fallbackNetwork1.onActivityDestroyed(activity);
	        if (fallbackNetwork2 != null)
	        	fallbackNetwork2.onActivityDestroyed(activity);
	        if (fallbackNetwork3 != null)
	        	fallbackNetwork3.onActivityDestroyed(activity);
	        if (fallbackNetwork4 != null)
	        	fallbackNetwork4.onActivityDestroyed(activity);
	        if (fallbackNetwork5 != null)
	        	fallbackNetwork5.onActivityDestroyed(activity);
	        if (leadBoltNetwork != null)
	        	leadBoltNetwork.onActivityDestroyed(activity);
	        if (fallbackNetwork6 != null)
	        	fallbackNetwork6.onActivityDestroyed(activity);
	        if (fallbackNetwork7 != null)
	        	fallbackNetwork7.onActivityDestroyed(activity);
	        if (fallbackNetwork8 != null)
	        	fallbackNetwork8.onActivityDestroyed(activity);
	        if (fallbackNetwork9 != null)
	        	fallbackNetwork9.onActivityDestroyed(activity);
	        if (fallbackNetwork10 != null)
	        	fallbackNetwork10.onActivityDestroyed(activity);
	        if (fallbackNetwork11 != null)
	        	fallbackNetwork11.onActivityDestroyed(activity);
	        if (fallbackNetwork12 != null)
	        	fallbackNetwork12.onActivityDestroyed(activity);
	        if (fallbackNetwork13 != null)
	        	fallbackNetwork13.onActivityDestroyed(activity);
	    }
		static void onActivityStopped()
		{
		}
		// the purpose of this function is to simply reset the value between calls to getNextFallbackNetwork
		@Override
		public final void resetFallbackIndex()
		{
			// This writes the static counter, so a reset through any instance affects all of them.
			// The next getNextFallbackNetwork call then starts its scan at 1.
			currentFallbackIndex = 0;
		}
		// Only one instance of each of these ad handling classes gets instantiated, statically.
		@Override
		public final void getNextFallbackNetwork(Activity activity, View banner)
		{
			// Here banner is the View parameter, which shadows the static SlideInBanner field. A
			// null view returns before the index moves, so the call leaves state untouched.
			if (banner == null)
				return;
			// Advancing before the scan makes each call start one past the previous start. After a
			// reset the first call scans 1 to 9 and the second scans 2 to 9. From the tenth call
			// on, the index exceeds 9 and the loop body does not run.
			currentFallbackIndex++;
			int index = currentFallbackIndex;
			SlideInBanner banner2 = null;
			for (int i = index; i <= maxFallbackIndex; i++)
			{
				// Only index -1 can yield a network, and only when testMode is on. The LeadBolt
				// banner is created once and then reused from its static slot.
				if (testMode && i == -1)
				{
					if (leadBoltNetwork == null)
						leadBoltNetwork = new LeadBoltBanner();
					banner2 = leadBoltNetwork;
				}
				if (banner2 != null)
				{
					// The first non-null candidate is bound to this host and flagged shown, then
					// the scan stops so later indices are not considered.
					banner2.host = this;
                    banner2.shown = true;
                    break;
				}
			}
			// When no network is found, nothing is attached and the advanced index is kept.
			if (banner2 == null)
				return;
			if (banner2 != null)
			{
				// Looks up, inside the given view, the view for the chosen network's layout id.
				// setupView runs only when that lookup returns a view; otherwise the network stays
				// marked shown with no view set up.
				View bannerView = ViewFinder.findView(banner, banner2.getLayoutId());
				if (bannerView != null)
				{
					banner2.setupView(activity, bannerView);
				}
			}
		}
}
