// Stand-in for the Umeng push SDK, which is not served: one agent per process; no push service runs here, so onAppStart has nothing to report.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
    }
}
