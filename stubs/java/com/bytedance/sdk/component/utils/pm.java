// Stand-in for the ad SDK's 5G-check interface (the SDK is not served here), which
// com.bytedance.sdk.openadsdk.uy.b implements.
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public interface pm {
    boolean p(Context context, TelephonyManager manager);
}
