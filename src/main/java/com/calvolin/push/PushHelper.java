/*
 * Two-step Umeng startup: preInit before privacy consent, init after it. Both pass a null appkey
 * and the given channel, and init registers a phone device.
 */
package com.calvolin.push;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟初始化。appkey 传 null，由 SDK 取 AndroidManifest 中的 UMENG_APPKEY
 */
public class PushHelper {

    /**
     * 预初始化，不采集信息，隐私协议同意前调用
     */
    public static void preInit(Context context, String channel) {
        UMConfigure.preInit(context, null, channel);
    }

    /**
     * 同意隐私协议后正式初始化
     */
    public static void init(Context context, String channel) {
        UMConfigure.init(context, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
