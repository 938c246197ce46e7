/*
 * Enumerates five run policies; the constants carry no fields or behavior.
 */
package com.mivorio.dev86290.app254660;

public enum DialogRunPolicy {
    RUN_BEFORE_SHOWING,
    RUN_AFTER_SHOWING,
    RUN_ON_CLOSED,
    RUN_ON_CLOSED_OR_FAILED,
    HANDLED_BY_SUBCLASS
}
