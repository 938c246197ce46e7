package com.squareup.picasso;

// In Picasso's package to reach its memory cache.
public final class PicassoTools {

    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
