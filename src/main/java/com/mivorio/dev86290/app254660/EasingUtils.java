package com.mivorio.dev86290.app254660;

public final class EasingUtils {  
  
    /** 
     * easeOutCubic starting at 0: t is the elapsed time, c the total change, d the duration.
     */  
    public static float easeOutCubic(float t, float c, float d) {  
        return c*((t=t/d-1)*t*t + 1) + 0;  
    }
}
