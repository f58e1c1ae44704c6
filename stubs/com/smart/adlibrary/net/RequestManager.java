/*
 * Stand-in for the ad library's request manager: POSTs on EXECUTOR; on the main thread a 2xx answer
 * is a success, and every request is finished.
 */
package com.smart.adlibrary.net;

import android.os.Handler;
import android.os.Looper;

import com.smart.adlibrary.AdConstants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void request(String url, String params, RequestListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        AdConstants.EXECUTOR.execute(() -> {
            HttpResponse response = new HttpResponse();
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.getOutputStream().write(params.getBytes("UTF-8"));
                response.data = conn.getResponseCode() / 100 != 2 ? null : new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next().getBytes("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.post(() -> {
                if (response.data != null) {
                    listener.onRequestSuccess(response);
                }
                listener.onRequestFinished(response);
            });
        });
    }
}
