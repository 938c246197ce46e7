package com.mivorio.dev86290.app254660;

// The edge of the bitmap a horizontal scroll runs against.
enum ScrollEdge {
    NONE, LEFT, RIGHT
}
