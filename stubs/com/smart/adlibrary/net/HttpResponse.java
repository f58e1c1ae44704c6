/* Stand-in for the ad library's HTTP answer. */
package com.smart.adlibrary.net;

public class HttpResponse {
    byte[] data;

    public byte[] getData() {
        return data;
    }
}
