package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ImageViewTouch. This class extends ImageViewTouchBase adding translate and
 * scale capabilities The gesture are one finger drag for panning two fingers
 * pinch for zooming
 */
public class ImageViewTouch extends ImageViewTouchBase
{

    protected GestureListener gestureListener;
    protected ZoomListener    zoomListener;
    protected GestureDetector gestureDetector;
    GestureHandler gestureHandler;
    protected int             touchSlop;
    protected float           currentScale;

    protected boolean         touchDown;

	protected int			  zoomState; // -1 == Zooming out; 1 == Zooming in
	protected float			  doubleTapScale; // The following field is here so it is calculated only when a new image is set rather than on demand.

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initialize() {
        super.initialize();
        touchSlop = ViewConfiguration.getTouchSlop();
        gestureListener = new GestureListener(this);
        zoomListener = new ZoomListener();

        // Build.VERSION.SDK is a string, so it is parsed before it is compared.
        if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
        {
        	gestureHandler = new SimpleGestureHandler(getContext());
        }
        else
        {
        	gestureHandler = new ScaleGestureHandler(getContext());
        }
        gestureHandler.listener = zoomListener;
        if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
        {
        	gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
        else
        {
        	// The four-argument constructor, which ignores multitouch, exists only from FROYO on.
        	gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
        }
        currentScale = 1.0f;
        
        // The first double tap zooms in.
        zoomState = 1;
    }

    @Override
    protected final void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        
        if(!gestureHandler.isInProgress())//In case this is called because an ongoing zoom operation has ended, this prevents the zoomTo from kicking off another zoom operation.
        {
        	currentScale = scale;
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The pinch handler sees every event. The gesture detector is skipped while a pinch is in
		// progress, so pans and double taps do not fire mid-pinch.
		gestureHandler.onTouchEvent(event);
		if(!gestureHandler.isInProgress())
		{
			gestureDetector.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			{
				touchDown = false;
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				touchDown = false;
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			{
				//Anti-flicker. This bit prevents the image from getting stuck partially zoomed in
				if(this.getScale() < 1)
				{
					// A scale below 1 snaps back quickly (50). A scale above the maximum eases
					// back more slowly (500).
					zoomToAnimated(1, 50);
				}

				//Anti-flicker. This bit prevents the image from getting stuck zoomed in way too far
				if(this.getScale() > this.getMaxZoom())
				{
					zoomToAnimated(getMaxZoom(), 500);
				}

				break;
			}
		}
		// Every touch event is consumed.
		return true;
	}

	@Override
	public final void setImageWithFit(RotatedBitmap bitmapIn, boolean resetSupp) {
		super.setImageWithFit(bitmapIn, resetSupp);
		// The double-tap step is a third of the maximum zoom: a maximum of 6 gives a step of 2.
		doubleTapScale = getMaxZoom() / 3;
	}

    // Next zoom level for a double tap: steps in until the maximum is near, then zooms back out to 1.
    protected final float computeZoom(float startZoom, float maxZoom)
	{
		// With max 6 and step 2, repeated taps go 1 → 3 → 6 → 1. At 3, 3+4 > 6, so the state flips
		// to zooming out and the maximum is returned.
		float targetZoom = maxZoom;

		if(zoomState == 1)
		{
			if((startZoom + doubleTapScale * 2) > maxZoom)
			{
				zoomState = -1;
			}
			else
			{
				targetZoom = startZoom + doubleTapScale;
			}
		}
		else
		{
			zoomState = 1;
			targetZoom = 1;
		}

		return targetZoom;
	}

    private class ZoomListener implements ZoomHandler {

        public void onZoomStart(float scale, float centerX, float centerY) {
        }

        public void onZoom(float scale, float centerX, float centerY) {
            // The pinch scale is applied relative to currentScale. Only growth (scale > 1) is
            // applied, and only while below the maximum zoom.
            if (scale > 1 && getScale() < getMaxZoom()) {
                float maxZoom = getMaxZoom();
                zoomTo(scale * currentScale, centerX, centerY, maxZoom);
            }
            mLastXTouchPos = centerX;
            mLastYTouchPos = centerY;
        }

        public void onZoomEnd(float scale, float centerX, float centerY) {

        }

    };

}
