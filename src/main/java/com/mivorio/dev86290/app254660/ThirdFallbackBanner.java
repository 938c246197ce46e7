package com.mivorio.dev86290.app254660;

// Not served here: like every network of this app it shows nothing.
public final class ThirdFallbackBanner extends NullFallbackNetwork {
}
