/*
 * Receives a refresh request and a load-more request with a page number.
 */
package com.gartemex.lib_amap.view;

public interface PtrFrameLayoutCallback {

    void refreshCall();

    void loadMoreCall(int page);

}
