// Stand-in for the ad SDK's error report (the real SDK is not served here).
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
