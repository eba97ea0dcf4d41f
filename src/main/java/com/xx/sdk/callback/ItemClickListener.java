package com.xx.sdk.callback;

/**
 * A interface implements for handle recyclerview's item.
 */
public interface ItemClickListener {

    /**
     * item is passed as Object, so receivers must cast it to the type they expect.
     */
    void onItemClicked(int anchorId, Object item);

}
