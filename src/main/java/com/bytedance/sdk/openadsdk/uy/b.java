/*
 * Reports whether the default data subscription is on a 5G NR connection. It requires the
 * phone-state permission, picks the service state for that subscription, then reads its NR state
 * by reflection, and answers every failure with false.
 */
package com.bytedance.sdk.openadsdk.uy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.utils.pm;

import java.lang.reflect.Method;

/**
 * 检查手机是否有5G的网络连接
 */
public class b implements pm {

    @Override
    public boolean p(Context context, TelephonyManager manager) {
        return is5gConnected(context, manager);
    }

    /**
     * Returns false for a null context or a missing permission; a null telephonyManager or any
     * reflection error is caught below and also gives false.
     */
    private static boolean is5gConnected(final Context context, TelephonyManager telephonyManager) {
        if (context == null) {
            return false;
        }
        if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        try {
            int dataSubId = getDataSubscriptionId();
            ServiceState serviceState;
            // With no valid data subscription, the default subscription's service state is read
            // instead.
            if (dataSubId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                serviceState = telephonyManager.getServiceState();
            } else {
                // The per-subscription getter is hidden, so it is looked up and invoked by
                // reflection with the subscription id.
                Method getServiceStateForSubscriber = TelephonyManager.class
                        .getDeclaredMethod("getServiceStateForSubscriber", int.class);
                getServiceStateForSubscriber.setAccessible(true);
                serviceState = (ServiceState) getServiceStateForSubscriber
                        .invoke(telephonyManager, dataSubId);
            }
            return isNrConnected(serviceState);
        } catch (Exception ignore) {
            return false;
        }
    }

    private static int getDataSubscriptionId() {
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    private static boolean isNrConnected(ServiceState serviceState) {
        try {
            Method getNrStateMethod = serviceState.getClass().getMethod("getNrState");
            if (getNrStateMethod == null) {
                return false;
            }

            getNrStateMethod.setAccessible(true);
            // Only NR state values 2 and 3 count as connected; for example, 3 gives true and 1
            // gives false.
            int nrState = (Integer) getNrStateMethod.invoke(serviceState);
            return nrState == 3 || nrState == 2;
        } catch (Exception e) {
            // ignore
            return false;
        }
    }
}
