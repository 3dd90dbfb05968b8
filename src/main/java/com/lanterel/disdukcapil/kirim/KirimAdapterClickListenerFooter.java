/*
 * Called by KirimAdapter's footer button; the owner keeps track of the next page.
 */
package com.lanterel.disdukcapil.kirim;

/**
 * The footer's button asks for the next page.
 */
public interface KirimAdapterClickListenerFooter {
    void loadMore();
}
