/*
 * Integer codes that the store service and the client exchange, contiguous from -3 to 8, plus two
 * prebuilt results. ResponseCodeStrings depends on that contiguity, indexing its names by code
 * minus SERVICE_TIMEOUT, so -1 maps to index 2. Client listeners get ERROR_RESULT when a call
 * times out or its JSON cannot be read, and SERVICE_DISCONNECTED_RESULT whenever the client is not
 * connected.
 */
package billing;

/**
 * The response codes of the billing API, and the fixed results that the client reports itself.
 */
public final class ResponseCode {
    public static final int SERVICE_TIMEOUT = -3;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ERROR = 6;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    public static final BillingResult ERROR_RESULT = BillingResult.newBuilder().setResponseCode(ERROR).setDebugMessage("An internal error occurred.").build();
    public static final BillingResult SERVICE_DISCONNECTED_RESULT = BillingResult.newBuilder().setResponseCode(SERVICE_DISCONNECTED).setDebugMessage("Service connection is disconnected.").build();

    private ResponseCode() {
    }
}
