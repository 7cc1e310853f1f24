/*
 * Validates the settings and assembles a BillingClientImpl. The context comes in through the
 * package-level constructor, and the listener and pending-purchases flag are set by chainable
 * methods; build checks all three before constructing the client.
 */
package billing;

import android.content.Context;

public final class BillingClientBuilder {
    private final Context context;
    /**
     * Volatile, so a value set on one thread is visible to build when build is called on another
     * thread.
     */
    private volatile boolean pendingPurchasesEnabled;
    private volatile PurchasesUpdatedListener purchasesUpdatedListener;

    BillingClientBuilder(Context context) {
        this.context = context;
    }

    /**
     * The checks run in the order context, listener, pending flag. For example, a builder with a
     * listener but without a call to enablePendingPurchases2 fails on the third check.
     */
    public BillingClient build() {
        if (this.context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else if (this.purchasesUpdatedListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        } else if (this.pendingPurchasesEnabled) {
            if (this.purchasesUpdatedListener != null) {
                return new BillingClientImpl(this.pendingPurchasesEnabled, this.context, this.purchasesUpdatedListener);
            }
            return new BillingClientImpl(null, this.pendingPurchasesEnabled, this.context);
        } else {
            throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
        }
    }

    public BillingClientBuilder enablePendingPurchases2() {
        this.pendingPurchasesEnabled = true;
        return this;
    }

    public BillingClientBuilder setPurchasesUpdatedListener(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
        return this;
    }
}
