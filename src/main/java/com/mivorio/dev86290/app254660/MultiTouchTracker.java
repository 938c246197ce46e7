/*
 * Measures a two-pointer gesture from MotionEvents. updateFromEvent compares each new event with
 * the stored initialEvent and records pointer deltas, the focus midpoint, the elapsed time and
 * pressure sums, and it keeps its own copy of the latest event. The current and initial spans are
 * computed lazily from those deltas the first time they are read after each update.
 * updateFromEvent needs initialEvent to be set already, and both events need at least two
 * pointers; reset recycles both stored events and clears the progress flags.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class MultiTouchTracker {
	Context context;
	
	MultiTouchListener listener;
	float edgeSlop;
	float prevPressure;
	float currPressure;
	boolean tracking;
	
	/**
	 * -1 means not yet computed since the last update; pointers at (100,200) and (400,600) give dx
	 * 300, dy 400, so the span is 500.
	 */
	public final float getCurrentSpan() {
        if (this.currentSpan == -1) {
        	final float dx = this.deltaX;
        	final float dy = this.deltaY;
        	this.currentSpan = (float) Math.sqrt(dx * dx + dy * dy);
        }
        return this.currentSpan;
    }
	
	MotionEvent initialEvent;
    MotionEvent previousEvent;	
    float focusX;
    float focusY;
    float pressureSum;
    float pressureDiff;
    float spanDelta;
    long timeDelta;
    boolean inProgress;
    private float previousSpan;
    private float currentSpan;  
    private float deltaX;
    private float deltaY;
    private float prevDeltaX;
    private float prevDeltaY;	

    /**
     * Measured between the two pointers of initialEvent, not of the last event processed.
     */
    public final float getPreviousSpan() {
        if (this.previousSpan == -1) {
            final float dx = this.prevDeltaX;
            final float dy = this.prevDeltaY;
            this.previousSpan = (float) Math.sqrt(dx * dx + dy * dy);
        }
        return this.previousSpan;
    }	
	
    public MultiTouchTracker(Context context, MultiTouchListener listener) {
    	final ViewConfiguration configuration = ViewConfiguration.get(context);
    	this.context = context;
    	this.listener = listener;
        this.edgeSlop = configuration.getScaledEdgeSlop();
    }
    
    /**
     * getRawX minus getX gives the view's screen offset, and adding pointer 1's local X gives
     * pointer 1's screen X; raw 150, x 100 and x1 300 give 350.
     */
    static float getAdjustedX(MotionEvent event) {
        float twoX = event.getRawX();
        float firstX = event.getX();
        twoX = twoX - firstX;
        firstX = event.getX(1);
        twoX = twoX + firstX;
        return twoX;
    }

    static float getAdjustedY(MotionEvent event) {
        float twoY = event.getRawY();
        float firstY = event.getY();
        twoY = twoY - firstY;
        firstY = event.getY(1);
        twoY = twoY + firstY;
        return twoY;
    }    
    
    /**
     * Recycled events go back to the MotionEvent pool, so the fields are nulled and the events
     * must not be used again.
     */
    final void reset() {
        if (this.initialEvent != null) {
            this.initialEvent.recycle();
            this.initialEvent = null;
        }
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }
        this.inProgress = false;
        this.tracking = false;
    }
    
    final void updateFromEvent(MotionEvent event) {
    	// The old copy is recycled before it is replaced, and obtain makes a private copy, because
    	// the caller's event may be recycled after dispatch.
    	if (this.previousEvent != null) {
    		this.previousEvent.recycle();
        }
        this.previousEvent = MotionEvent.obtain(event);
        // Sets the -1 markers so both span getters recompute from the new deltas.
        this.currentSpan = -1;
        this.previousSpan = -1;
        this.spanDelta = -1;
        
    	final MotionEvent e1 = this.initialEvent;
        float e1x0 = e1.getX(0);
        float e1y0 = e1.getY(0);
        float e1x1 = e1.getX(1);
        float e1y1 = e1.getY(1);
        
        final float e2x0 = event.getX(0);
        final float e2y0 = event.getY(0);
        final float e2x1 = event.getX(1);
        final float e2y1 = event.getY(1);

        final float e2Dx = e2x1 - e2x0;
        final float e2Dy = e2y1 - e2y0;
        this.prevDeltaX = e1x1 - e1x0;
        this.prevDeltaY = e1y1 - e1y0;
        this.deltaX = e2Dx;
        this.deltaY = e2Dy;
        // Midpoint of the two pointers; x0 100 and x1 300 give focusX 200.
        this.focusX = e2x0 + e2Dx * 0.5f;
        this.focusY = e2y0 + e2Dy * 0.5f;
		    	
		// Elapsed milliseconds since the gesture's initial event.
		this.timeDelta = event.getEventTime() - initialEvent.getEventTime();
		this.pressureSum = event.getPressure(0) + event.getPressure(1);
		// Holds the sum of the initial event's two pressures, to set against pressureSum from the
		// current event.
		this.pressureDiff = initialEvent.getPressure(0) + initialEvent.getPressure(1);
		
    }      
}
