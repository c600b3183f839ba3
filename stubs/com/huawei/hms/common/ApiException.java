// Stand-in for Huawei Mobile Services' ApiException (HMS is not reachable here).
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
