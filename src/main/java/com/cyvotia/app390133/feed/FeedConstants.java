/*
 * Declares a final class whose body is empty.
 */
package com.cyvotia.app390133.feed;

public final class FeedConstants {
}
