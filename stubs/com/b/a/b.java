/* Stand-in for the analytics service's event call: it only logs the event. */
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b {
    public static void a(Context context, String event) {
        Log.i("analytics", event);
    }
}
