// Stand-in for Google's User Messaging Platform (UMP consent SDK, not served on Maven Central):
// consent is not required here and no consent form is available, unless a test's own call to
// setConsentStatusForTest says consent is REQUIRED: then a form loads, and showing it stands for
// the user giving consent (the status becomes OBTAINED and the form is dismissed with no error).
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static final StandInConsentInformation consentInformation = new StandInConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** For tests only: the consent status reported from now on (NOT_REQUIRED by default). */
    public static void setConsentStatusForTest(int status) {
        consentInformation.status = status;
    }

    /** A form is available only while consent is required; otherwise the failure listener hears so. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        if (consentInformation.status != ConsentInformation.ConsentStatus.REQUIRED) {
            failureListener.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INTERNAL_ERROR, "No consent form available."));
            return;
        }
        successListener.onConsentFormLoadSuccess((activity, listener) -> {
            consentInformation.status = ConsentInformation.ConsentStatus.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    /** The consent state of this stand-in. */
    private static final class StandInConsentInformation implements ConsentInformation {
        volatile int status = ConsentStatus.NOT_REQUIRED;

        @Override
        public void requestConsentInfoUpdate(android.app.Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            successListener.onConsentInfoUpdateSuccess();
        }

        @Override
        public boolean canRequestAds() {
            return true;
        }

        @Override
        public int getConsentStatus() {
            return status;
        }
    }
}
