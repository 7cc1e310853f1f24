package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import store.StoreServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class BillingClientImplTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final ComponentName component = new ComponentName(BillingClientImpl.STORE_PACKAGE, "Store");
    private final StoreServiceStandIn store = new StoreServiceStandIn();
    private final List<BillingResult> updates = new ArrayList<>();
    private final AtomicReference<BillingResult> setup = new AtomicReference<>();
    private final AtomicInteger disconnects = new AtomicInteger();
    private BillingClientImpl client;

    @Before
    public void setUp() {
        shadowOf(application).setComponentNameAndServiceForBindService(component, store);
        client = (BillingClientImpl) BillingClient.newBuilder(application).setPurchasesUpdatedListener((result, purchases) -> updates.add(result)).enablePendingPurchases2().build();
    }

    /** Runs what the main thread and the client's executor have been given, until both are idle. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        client.executor.submit(() -> null).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect() throws Exception {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                disconnects.incrementAndGet();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                setup.set(billingResult);
            }
        });
        settle();
    }

    @Test
    public void connectsToTheStoreThenEndsTheConnection() throws Exception {
        connect();
        assertEquals(ResponseCode.OK, setup.get().getResponseCode());
        assertTrue(client.isReady());
        assertEquals(BillingClientImpl.CONNECTED, client.getConnectionState());

        client.endConnection();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.isReady());
        assertEquals(BillingClientImpl.CLOSED, client.getConnectionState());
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
        assertEquals(0, disconnects.get());
    }

    @Test
    public void aBindThatFailsGivesBillingUnavailable() throws Exception {
        shadowOf(application).declareActionUnbindable(BillingClientImpl.BIND_ACTION);
        connect();
        assertEquals(ResponseCode.BILLING_UNAVAILABLE, setup.get().getResponseCode());
        assertEquals(BillingClientImpl.DISCONNECTED, client.getConnectionState());
    }

    @Test
    public void theServiceDroppingDisconnectsAndCallsAnswerServiceDisconnected() throws Exception {
        connect();
        shadowOf(application).getBoundServiceConnections().get(0).onServiceDisconnected(component);
        assertEquals(1, disconnects.get());
        assertFalse(client.isReady());
        assertEquals(ResponseCode.SERVICE_DISCONNECTED, client.isFeatureSupported("subscriptions").getResponseCode());
        AtomicReference<BillingResult> consumed = new AtomicReference<>();
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken("t").build(), consumed::set);
        assertEquals(ResponseCode.SERVICE_DISCONNECTED, consumed.get().getResponseCode());
    }

    @Test
    public void isFeatureSupportedAsksTheStore() throws Exception {
        connect();
        assertEquals(ResponseCode.OK, client.isFeatureSupported("subscriptions").getResponseCode());
        assertEquals(ResponseCode.FEATURE_NOT_SUPPORTED, client.isFeatureSupported("unknownFeature").getResponseCode());
    }
}
