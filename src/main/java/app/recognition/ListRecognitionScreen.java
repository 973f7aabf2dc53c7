/*
 * Bottom-navigation tab for the recognition list. It shows RecognitionFragment in the
 * bottom_nav_recognition container at tab position 3 and passes startRecognition to it under
 * "start_recognition". The analytics event has the same shape as the detail screen's but is tagged
 * "photo_recognition_list". Equality and hash depend only on the flag, so this screen has just two
 * distinct values.
 */
package app.recognition;

import app.installation.StringHelper;

import app.navigation.AnalyticsEvent;
import app.navigation.BottomNavScreen;

import android.os.Bundle;

import app.collection.adapter.RecognitionFragment;

import com.app.R;

import app.util.BundleBuilder;

public final class ListRecognitionScreen implements BottomNavScreen {

    public final boolean startRecognition;

    public ListRecognitionScreen(boolean startRecognition) {
        this.startRecognition = startRecognition;
    }

    @Override
    public Class fragmentClass() {
        return RecognitionFragment.class;
    }

    @Override
    public int getTitleRes() {
        return 2131886546;
    }

    @Override
    public int getIconRes() {
        return 2131231011;
    }

    @Override
    public int getContainerId() {
        return R.id.bottom_nav_recognition;
    }

    @Override
    public int getPosition() {
        return 3;
    }

    @Override
    public AnalyticsEvent getAnalyticsEvent() {
        BundleBuilder builder = new BundleBuilder(17);
        builder.put("photo_recognition_list", "item_category");
        Bundle bundle = builder.build();
        return new AnalyticsEvent("Photo Recognition List", "view_item", bundle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListRecognitionScreen)) {
            return false;
        }
        ListRecognitionScreen other = (ListRecognitionScreen) o;
        return startRecognition == other.startRecognition;
    }

    @Override
    public Bundle arguments() {
        BundleBuilder builder = new BundleBuilder(17);
        // The value comes first and the key name second, as in the analytics bundle above.
        builder.put(startRecognition, "start_recognition");
        return builder.build();
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, which is consistent with equals
        // comparing only the flag.
        return Boolean.hashCode(startRecognition);
    }

    @Override
    public String toString() {
        // For false this reads ListRecognitionScreen(params=Params(startRecognition=false)).
        return StringHelper.concatThree("ListRecognitionScreen(params=", "Params(startRecognition=" + startRecognition + ")", ")");
    }
}
