// Stand-in for the Appodeal SDK's ApdInitializationError: an initialisation problem, blocking
// (Critical, InternalError) or not.
package com.appodeal.ads.initializing;

public abstract class ApdInitializationError extends Throwable {
    protected ApdInitializationError(String message) {
        super(message);
    }

    public static class Critical extends ApdInitializationError {
        public Critical(String message) {
            super(message);
        }
    }

    public static class InternalError extends ApdInitializationError {
        public InternalError(String message) {
            super(message);
        }
    }
}
