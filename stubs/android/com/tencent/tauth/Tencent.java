// Stand-in for the QQ SDK, which is not served: QQ is not installed here, so login starts nothing and waits for an answer handed on through onActivityResultData; a share reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Tencent {
    /** The Intent extra that carries QQ's answer, a JSON object as a string. */
    public static final String KEY_RESPONSE = "key_response";

    /** The listener of the last login, used when an answer comes with none. */
    private static IUiListener loginListener;

    public static Tencent createInstance(String appId, Context context, String providerAuthority) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public void login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        loginListener = listener;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", null));
    }

    /** Hands QQ's answer to the listener: the JSON of KEY_RESPONSE to onComplete, a cancelled result to onCancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) listener = loginListener;
        if (listener == null) return false;
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response != null) {
            try {
                listener.onComplete(new JSONObject(response));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), response));
            }
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        return false;
    }
}
