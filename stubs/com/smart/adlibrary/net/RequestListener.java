/* Stand-in for the ad library's request callbacks, called on the main thread. */
package com.smart.adlibrary.net;

public interface RequestListener {
    void onRequestSuccess(HttpResponse response);

    void onRequestFinished(HttpResponse response);
}
