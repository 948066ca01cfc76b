// Stand-in for IronSource's IronSourceError: a code and message saying why the stand-in could not do something.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "IronSourceError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
