/*
 * Pairs a ResolveInfo with a float weight so that choices can be sorted, compared and printed by
 * weight alone.
 */
package com.mivorio.dev86290.app254660;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public final class WeightedResolveInfo
  implements Comparable
{
  public float weight;
  final ChooserHistoryModel owner;
  public final ResolveInfo resolveInfo;

  public WeightedResolveInfo(ChooserHistoryModel owner, ResolveInfo resolveInfo)
  {
    this.owner = owner;
    this.resolveInfo = resolveInfo;
  }

public final int compareTo(Object other)
  {
    // Sorts heavier entries first. For non-negative floats the bit pattern grows with the value,
    // so 1.0 against 0.5 gives a negative result.
    return Float.floatToIntBits(((WeightedResolveInfo)other).weight) - Float.floatToIntBits(weight);
  }

public final boolean equals(Object object)
  {
    if (this == object) {
        return true;
    }
    if (object == null) {
        return false;
    }
    if (getClass() != object.getClass()) {
        return false;
    }
    WeightedResolveInfo weightedResolveInfo = (WeightedResolveInfo)object;
    // Only the weight counts, so entries for different activities with equal weights are equal.
    // hashCode follows the same rule.
    return Float.floatToIntBits(weight) == Float.floatToIntBits(weightedResolveInfo.weight);
}

public final int hashCode()
  {
    return Float.floatToIntBits(weight) + 31;
  }

public final String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    builder.append("resolveInfo:").append(resolveInfo.toString());
    // BigDecimal prints the float's exact binary value, so 0.1 shows as a long decimal.
    builder.append("; weight:").append(new BigDecimal(weight));
    builder.append("]");
    return builder.toString();
  }

}
