/* Stand-in for AsyncHttpRequestListener of the Lebo/hpplay cast SDK (not served): told when an AsyncManager request has finished. */
package com.hpplay.common.asyncmanager;

public interface AsyncHttpRequestListener {
    void onRequestResult(AsyncHttpParameter parameter);
}
