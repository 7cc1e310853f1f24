package util;

import billing.ResponseCode;

public final class ResponseCodeStrings {
    private ResponseCodeStrings() {
    }

    /**
     * The constant's name in ResponseCode, or the number itself for a code that has none.
     */
    public static String getName(int i) {
        switch (i) {
            case ResponseCode.SERVICE_TIMEOUT:
                return "SERVICE_TIMEOUT";
            case ResponseCode.FEATURE_NOT_SUPPORTED:
                return "FEATURE_NOT_SUPPORTED";
            case ResponseCode.SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case ResponseCode.OK:
                return "OK";
            case ResponseCode.USER_CANCELED:
                return "USER_CANCELED";
            case ResponseCode.SERVICE_UNAVAILABLE:
                return "SERVICE_UNAVAILABLE";
            case ResponseCode.BILLING_UNAVAILABLE:
                return "BILLING_UNAVAILABLE";
            case ResponseCode.ITEM_UNAVAILABLE:
                return "ITEM_UNAVAILABLE";
            case ResponseCode.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case ResponseCode.ERROR:
                return "ERROR";
            case ResponseCode.ITEM_ALREADY_OWNED:
                return "ITEM_ALREADY_OWNED";
            case ResponseCode.ITEM_NOT_OWNED:
                return "ITEM_NOT_OWNED";
            default:
                return String.valueOf(i);
        }
    }
}
