import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import billing.BillingClient;
import billing.BillingClientStateListener;
import billing.BillingResult;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import store.StoreServiceStandIn;

/**
 * The library used as an app uses it, against the stand-in store service in stubs/.
 * Run: mvn -q test -Dtest=BillingExample
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {
    /** Lets the main thread run until the listener has answered, as an app's main loop would. */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; answer.get() == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void run() throws Exception {
        // The host's part: the device has the store app, whose billing service the client binds.
        Application application = RuntimeEnvironment.getApplication();
        StoreServiceStandIn store = new StoreServiceStandIn();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName("billing.store", "Store"), store);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The app's part.
        BillingClient client = BillingClient.newBuilder(activity)
                .setPurchasesUpdatedListener((result, purchases) -> System.out.println("purchases updated: " + result + ", " + purchases))
                .enablePendingPurchases2()
                .build();
        System.out.println("state before connecting: " + client.getConnectionState());
        AtomicReference<BillingResult> setup = new AtomicReference<>();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("billing service disconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                setup.set(billingResult);
            }
        });
        System.out.println("setup: " + await(setup) + "; ready: " + client.isReady() + ", state: " + client.getConnectionState());
        System.out.println("feature subscriptions: " + client.isFeatureSupported("subscriptions"));
        System.out.println("feature unknownFeature: " + client.isFeatureSupported("unknownFeature"));

        client.endConnection();
        System.out.println("ended; ready: " + client.isReady() + ", state: " + client.getConnectionState());
    }
}
