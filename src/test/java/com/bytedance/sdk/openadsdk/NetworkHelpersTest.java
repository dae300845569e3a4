/*
 * Robolectric tests that set up shadowed ConnectivityManager and TelephonyManager state, call e
 * and b, and check the values they return. classify installs active network info, the network's
 * transport types and the mobile-data switch before reading the result. is5g grants or denies
 * READ_PHONE_STATE and installs a service state whose NR state is chosen per case. setUp writes
 * null into e's static instance field, so no state from an earlier test leaks in through it.
 */
package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.AccessNetworkConstants;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.core.y.p.e;
import com.bytedance.sdk.openadsdk.uy.b;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {
    private Application app;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        connectivity = app.getSystemService(ConnectivityManager.class);
        // e is a process-wide singleton; each test is a new process for it.
        Field instance = e.class.getDeclaredField("instance");
        // setAccessible lifts the language access check; for a static field the first argument of
        // set is ignored, hence null.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Each call replaces the active network info, the capabilities and the data switch, so earlier
     * calls in the same test leave nothing behind. The info is always TYPE_WIFI and CONNECTED;
     * only the transports vary, and connected sets both its available and connected flags.
     */
    private int classify(boolean connected, boolean mobileData, int... transports) {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected, connected));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) shadowOf(capabilities).addTransportType(transport);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataEnabled(mobileData);
        // Registers this same manager under the default data subscription id, so a lookup through
        // createForSubscriptionId returns the shadow whose data switch was just set.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        return e.p(app).p();
    }

    @Test
    public void classifiesTheActiveNetwork() {
        assertEquals(1, classify(true, false, NetworkCapabilities.TRANSPORT_WIFI));
        assertEquals(2, classify(true, false, NetworkCapabilities.TRANSPORT_CELLULAR));
    }

    @Test
    public void classificationOrder() {
        // With mobile data on, Wi-Fi alone gives 3 and VPN plus Wi-Fi gives 4, while cellular
        // gives 2 either way; Wi-Fi together with cellular and data off gives the plain Wi-Fi
        // value 1.
        assertEquals(3, classify(true, true, NetworkCapabilities.TRANSPORT_WIFI));
        assertEquals(4, classify(true, true, NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.TRANSPORT_WIFI));
        assertEquals(1, classify(true, false, NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR));
        assertEquals(2, classify(true, true, NetworkCapabilities.TRANSPORT_CELLULAR));
        assertEquals(5, classify(true, false, NetworkCapabilities.TRANSPORT_ETHERNET));
        // Network info that is neither available nor connected gives 0 whatever its transports,
        // and so does having no active network info at all.
        assertEquals(0, classify(false, false, NetworkCapabilities.TRANSPORT_WIFI));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // e is called directly here because classify would install network info again.
        assertEquals(0, e.p(app).p());
    }

    @Test
    public void cellularRequestReuseLossAndFailure() {
        List<Network> got = new ArrayList<>();
        e helper = e.p(app);
        helper.p(got::add);
        // The request registers exactly one callback and hands nothing to the listener until the
        // test fires onAvailable.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        Network cellular = ShadowNetwork.newInstance(7);
        shadowOf(connectivity).addNetwork(cellular, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, true));
        // The shadow only records registered callbacks, so the test plays the system's part by
        // calling onAvailable and onLost itself.
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        callback.onAvailable(cellular);
        assertSame(cellular, got.get(0));

        // A second request while the network is held is answered at once with the same Network
        // object and registers no further callback.
        helper.p(got::add);
        assertSame("reused while available", cellular, got.get(1));
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        // After onLost the next request drops the old callback and registers one new one; got
        // stays at 2 entries because nothing has answered the new request yet.
        callback.onLost(cellular);
        helper.p(got::add);
        assertEquals("lost: requested again", 2, got.size());
        assertFalse(shadowOf(connectivity).getNetworkCallbacks().contains(callback));
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        // After yp the shadow must hold no callback.
        helper.yp();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        // Cleared by hand so the lookup below finds only the callback of the following request.
        shadowOf(connectivity).getNetworkCallbacks().clear();
        helper.p(network -> {
            got.add(network);
            // The listener throws for a real network; the assertion then expects the last value it
            // received to be null, so it is called once more with null after throwing.
            if (network != null) throw new IllegalStateException();
        });
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(cellular);
        assertNull("a throwing listener gets null", got.get(got.size() - 1));
    }

    /**
     * Every system service lookup throws SecurityException, yet the request must still answer
     * exactly once, with null, and the classification must come out 0 instead of throwing.
     */
    @Test
    public void cellularRequestWithoutConnectivityGivesNull() throws Exception {
        Context broken = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                throw new SecurityException(name);
            }
        };
        List<Network> got = new ArrayList<>();
        e.p(broken).p(got::add);
        assertEquals(1, got.size());
        assertNull(got.get(0));
        assertEquals(0, e.p(broken).p());
    }

    /**
     * Builds a service state with a single packet-switched registration on the cellular (WWAN)
     * transport that carries the given NR state.
     */
    private static ServiceState nrState(int state) {
        ServiceState serviceState = new ServiceState();
        NetworkRegistrationInfo info = new NetworkRegistrationInfo.Builder()
                .setDomain(NetworkRegistrationInfo.DOMAIN_PS)
                .setTransportType(AccessNetworkConstants.TRANSPORT_TYPE_WWAN).build();
        info.setNrState(state);
        serviceState.addNetworkRegistrationInfo(info);
        return serviceState;
    }

    /**
     * The permission is set on the application before each read, so one test can try granted and
     * denied in turn; the service state set here replaces any earlier one.
     */
    private boolean is5g(boolean granted, int state) {
        if (granted) shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        else shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setServiceState(nrState(state));
        return new b().p(app, telephony);
    }

    @Test
    public void fiveGOnlyWithPermissionAndNrConnected() {
        // With the permission granted, both NR_STATE_CONNECTED and NR_STATE_NOT_RESTRICTED must
        // read as true.
        assertTrue(is5g(true, NetworkRegistrationInfo.NR_STATE_CONNECTED));
        assertTrue(is5g(true, NetworkRegistrationInfo.NR_STATE_NOT_RESTRICTED));
    }

    @Test
    public void fiveGFalsePaths() {
        // Without the permission even a connected NR state gives false, as do RESTRICTED and NONE
        // with it, and a null context.
        assertFalse(is5g(false, NetworkRegistrationInfo.NR_STATE_CONNECTED));
        assertFalse(is5g(true, NetworkRegistrationInfo.NR_STATE_RESTRICTED));
        assertFalse(is5g(true, NetworkRegistrationInfo.NR_STATE_NONE));
        assertFalse(new b().p(null, app.getSystemService(TelephonyManager.class)));
    }
}
