/*
 * Three ways to handle a feed link: show the RSS content, open it in-app, or open it in the
 * browser.
 */
package com.mivorio.dev86290.app254660;

public enum LinkOpenMode {
    SHOW_RSS_CONTENT,
    OPEN_LINK_IN_APP,
    OPEN_LINK_IN_BROWSER
}
