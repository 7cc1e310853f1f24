package util;

import billing.ResponseCode;

public final class ResponseCodeStrings {
    /**
     * The names of the codes in billing.ResponseCode, from SERVICE_TIMEOUT (-3) to ITEM_NOT_OWNED (8).
     */
    private static final String[] NAMES = {"SERVICE_TIMEOUT", "FEATURE_NOT_SUPPORTED", "SERVICE_DISCONNECTED", "OK", "USER_CANCELED", "SERVICE_UNAVAILABLE", "BILLING_UNAVAILABLE", "ITEM_UNAVAILABLE", "DEVELOPER_ERROR", "ERROR", "ITEM_ALREADY_OWNED", "ITEM_NOT_OWNED"};

    private ResponseCodeStrings() {
    }

    /**
     * The code's name, or the number itself for a code that has none.
     */
    public static String getName(int responseCode) {
        return responseCode >= ResponseCode.SERVICE_TIMEOUT && responseCode < NAMES.length + ResponseCode.SERVICE_TIMEOUT ? NAMES[responseCode - ResponseCode.SERVICE_TIMEOUT] : String.valueOf(responseCode);
    }
}
