/*
 * Navigation target for one recognition, identified by recognitionId. It opens CollectionFragment
 * with the id under "recognition_id" and reports a "view_item" analytics event tagged
 * "photo_recognition_item". Equality and hash use only the id, so two screens for the same
 * recognition are interchangeable.
 */
package app.recognition;

import app.installation.StringHelper;

import app.navigation.ActivityScreen;
import app.navigation.AnalyticsEvent;

import android.os.Bundle;


import app.collections2.CollectionFragment;


import app.util.BundleBuilder;

public final class DetailRecognitionScreen implements ActivityScreen {

    public final long recognitionId;

    public DetailRecognitionScreen(long recognitionId) {
        this.recognitionId = recognitionId;
    }

    @Override
    public AnalyticsEvent getAnalyticsEvent() {
        BundleBuilder builder = new BundleBuilder(17);
        // The argument order matches arguments(), where the value comes first and the key name
        // second.
        builder.put("photo_recognition_item", "item_category");
        Bundle bundle = builder.build();
        return new AnalyticsEvent("Photo Recognition Item", "view_item", bundle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DetailRecognitionScreen)) {
            return false;
        }
        DetailRecognitionScreen other = (DetailRecognitionScreen) o;
        return recognitionId == other.recognitionId;
    }

    @Override
    public Class fragmentClass() {
        return CollectionFragment.class;
    }

    @Override
    public Bundle arguments() {
        BundleBuilder builder = new BundleBuilder(17);
        builder.put(recognitionId, "recognition_id");
        return builder.build();
    }

    @Override
    public int hashCode() {
        long id = this.recognitionId;
        // Folds the high 32 bits into the low ones, which gives the same value as Long.hashCode.
        return (int) (id ^ id >>> 32);
    }

    @Override
    public String toString() {
        // For id 42, concatThree joins the parts into
        // DetailRecognitionScreen(params=Params(recognitionId=42)).
        return StringHelper.concatThree("DetailRecognitionScreen(params=", "Params(recognitionId=" + recognitionId + ")", ")");
    }
}
