package com.mivorio.dev86290.app254660;

// Told of a pinch: the scale since the pinch began and the pinch's centre.
public interface ZoomHandler {
    void onZoomStart(float scale, float centerX, float centerY);

    void onZoom(float scale, float centerX, float centerY);

    void onZoomEnd(float scale, float centerX, float centerY);
}
