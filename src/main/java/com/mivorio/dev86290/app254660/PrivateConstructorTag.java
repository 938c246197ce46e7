/*
 * Token type that code outside this package can't construct, because only the package-private
 * constructor is reachable.
 */
package com.mivorio.dev86290.app254660;

public final class PrivateConstructorTag
{
    private PrivateConstructorTag() { }

    PrivateConstructorTag(byte unused)
    {
        this();
    }
}
