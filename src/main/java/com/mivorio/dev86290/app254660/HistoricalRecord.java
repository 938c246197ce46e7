/*
 * Immutable value pairing a component name with a timestamp and a float weight, with equals,
 * hashCode and toString built from all three fields. A second constructor parses a flattened
 * component string, and both equality and hashing accept a null component.
 */
package com.mivorio.dev86290.app254660;

import android.content.ComponentName;

import java.math.BigDecimal;

public final class HistoricalRecord {
    public final ComponentName component;
    public final long time;
    public final float weight;

    public HistoricalRecord(ComponentName component, long time, float weight) {
        this.component = component;
        this.time = time;
        this.weight = weight;
    }
    
    /**
     * ComponentName.unflattenFromString returns null when the string has no slash separator, which
     * leaves component null.
     */
    public HistoricalRecord(String flattenedComponentName, long time, float weight) {
        this(ComponentName.unflattenFromString(flattenedComponentName), time, weight);
    }
    
    @Override
    public final boolean equals(Object obj) {
        boolean result = false;

        if (this == obj) {
            result = true;
        }
        else if (obj == null) {
        }
        else if (this.getClass() != obj.getClass()) {
        }
        else {
            HistoricalRecord other = (HistoricalRecord)obj;
            if (component == null) {
                if (other.component != null)
                    return false;
            }
            else if (!component.equals(other.component)) {
                return false;
            }
            if (time == other.time) {
                // Compares float bit patterns rather than using ==, so NaN equals NaN and 0.0f
                // differs from -0.0f, matching what hashCode folds in.
                if (Float.floatToIntBits(weight) == Float.floatToIntBits(other.weight)) {
                    result = true;
                }
            }
        }

        return result;
    }
    
    @Override
    public final int hashCode() {
        int hash = 31 + ((component == null) ? 0 : component.hashCode());
        // Folds the 64-bit time into an int by XOR of its upper and lower halves.
        hash = hash * 31 + (int)(time ^ (time >>> 32));
        hash = hash * 31 + Float.floatToIntBits(weight);

        return hash;
    }


    @Override
    public final String toString() {
        StringBuilder toStringBuilder = new StringBuilder();
        toStringBuilder.append("[");
        toStringBuilder.append("; activity:").append(component);
        toStringBuilder.append("; time:").append(time);
        // BigDecimal prints the float's exact binary value, so a weight of 0.1f shows as
        // 0.100000001490116119384765625.
        toStringBuilder.append("; weight:").append(new BigDecimal(weight));
        toStringBuilder.append("]");

        return toStringBuilder.toString();
    }
}
