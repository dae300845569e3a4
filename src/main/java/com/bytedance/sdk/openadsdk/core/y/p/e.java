/*
 * Keeps one process-wide wrapper around the system ConnectivityManager, obtained through
 * p(Context), which must be called before any instance method. p() turns the current active
 * network into an integer code. p(listener) asks the system for a cellular network with internet
 * access and hands it to the listener, either at once from the saved network or later from a
 * registered callback. The callback, the saved network and the lost flag are state shared by
 * p(listener), the callback itself and yp(), which drops the request and forgets the network.
 */
package com.bytedance.sdk.openadsdk.core.y.p;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.lang.reflect.Method;

public class e {

    /**
     * Volatile so the double-checked locking in p(Context) never hands another thread a partly
     * built instance.
     */
    private static volatile e instance;

    private ConnectivityManager connectivityManager;

    /**
     * If this lookup throws, connectivityManager stays null. Every public method then takes its
     * fallback: p() returns 0, p(listener) reports null, and yp() does nothing.
     */
    private e(Context context) {
        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the hidden mobile-data switch through reflection; any failure, such as a missing or
     * inaccessible method, yields false, and p() then cannot return 3.
     */
    private static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        try {
            // 获取 getMobileDataEnabled 方法
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true); // 允许访问私有方法

            // 调用私有方法，获取移动数据状态
            return (Boolean) getMobileDataEnabledMethod.invoke(connectivityManager);
        } catch (Exception ignored) {}
        return false;
    }

    // 返回网络类型：0 不可用，1 WiFi，2 移动数据，3 WiFi 且移动数据开启，4 VPN，5 其他
    public int p() {
        // Checks run in a fixed order and the first match wins: a VPN over WiFi gives 4, WiFi with
        // mobile data on gives 3, WiFi alone 1, cellular alone 2, any other transport 5. A missing
        // manager, info, network or capabilities, or any exception, falls through to 0.
        try {

            NetworkInfo netInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (netInfo != null && netInfo.isAvailable()) {

                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                    if (nc != null) {

                        boolean isVPN = nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        boolean isCellular = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                        boolean isWiFi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

                        if (isVPN) {
                            return 4;
                        }

                        // 移动数据已开启且连接 WiFi
                        if (isMobileDataEnabled(connectivityManager) && isWiFi) {
                            return 3;
                        }

                        if (isWiFi) {
                            return 1;
                        }

                        if (isCellular) {
                            return 2;
                        }

                        return 5;
                    }
                }

            }

        } catch (Exception e) {
            /*ignored*/
        }
        return 0;
    }

    /**
     * Double-checked locking: only the first caller's context builds the instance, and contexts
     * passed later are ignored.
     */
    public static e p(Context context) {
        if (instance == null) {
            synchronized (e.class) {
                if (instance == null) {
                    instance = new e(context);
                }
            }
        }
        return instance;
    }

    /**
     * Set by onLost and cleared after a successful onAvailable; while true, p(listener) does not
     * reuse cellularNetwork.
     */
    private boolean networkLost;

    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Last network handed out by onAvailable; cleared only by a throwing listener or by yp().
     */
    private Network cellularNetwork;

    public void p(p listener) {
        if (connectivityManager == null) {
            listener.p(null);
            return;
        }
        // Fast path: a saved, not-lost network that the system still reports as available goes to
        // the listener synchronously, with no new request.
        if (cellularNetwork != null && !networkLost) {
            // 如果已经绑定了网络，直接调用回调
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(cellularNetwork);
            if (netInfo != null && netInfo.isAvailable()) {
                listener.p(cellularNetwork);
                return;
            }
        }
        // Drops the previous request so at most one callback from this object stays registered;
        // the field is nulled only when unregistering throws, and is otherwise overwritten just
        // below.
        if (networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception ignored) {
                networkCallback = null;
            }
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {

            @Override
            public void onLost(Network network) {
                // Marks the saved network stale so the next call re-requests it; cellularNetwork
                // itself is kept.
                e.this.networkLost = true;
            }

            @Override
            public void onAvailable(Network network) {
                // Each onAvailable saves the network and passes it on before clearing networkLost;
                // if the listener throws, networkLost keeps its value, the saved network is
                // cleared and the listener is called again with null.
                try {
                    e.this.cellularNetwork = network;
                    listener.p(network);
                    e.this.networkLost = false;
                } catch (Exception ignored) {
                    // 回调异常时清除已保存的网络
                    e.this.cellularNetwork = null;
                    listener.p(null);
                }
            }
        };
        try {
            // If registration fails, the listener gets null right away and the new callback stays
            // stored in networkCallback.
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (Exception ignored) {
            listener.p(null);
        }
    }

    /**
     * Synchronized, unlike p(listener); it leaves networkLost untouched, and if unregistering
     * throws, both fields keep their values.
     */
    public synchronized void yp() {
        if (connectivityManager == null) {
            return;
        }
        try {
            if (networkCallback == null) {
                return;
            }
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            cellularNetwork = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Receives either a usable cellular Network or null when none could be obtained.
     */
    public interface p {
        void p(Network network);
    }
}
