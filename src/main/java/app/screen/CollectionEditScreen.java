/*
 * Navigation target for editing one collection, identified by an int id. It supplies
 * CollectionEditFragment as the screen and passes the id as fragment arguments under
 * "collection_id". It also reports an analytics event named "Collection Editor" /
 * "collection_edit" that carries the same id. equals and hashCode depend only on the id, so two
 * screens for the same collection compare equal.
 */
package app.screen;

import app.installation.StringHelper;

import app.navigation.AnalyticsEvent;

import app.navigation.ActivityScreen;


import android.os.Bundle;

import collection.edit.CollectionEditFragment;

import app.util.BundleBuilder;

public final class CollectionEditScreen implements ActivityScreen {
    public final int targetId;

    public CollectionEditScreen(int collectionId) {
        this.targetId = collectionId;
    }

    @Override
    public AnalyticsEvent getAnalyticsEvent() {
        BundleBuilder bundleBuilder = new BundleBuilder(17);
        // The analytics bundle stores the id under "item_id", while the fragment arguments use
        // "collection_id".
        bundleBuilder.putInt(this.targetId, "item_id");
        Bundle bundle = (Bundle) bundleBuilder.bundle;
        return new AnalyticsEvent("Collection Editor", "collection_edit", bundle);
    }

    @Override
    public Class fragmentClass() {
        return CollectionEditFragment.class;
    }

    @Override
    public Bundle arguments() {
        Bundle bundle;
        BundleBuilder bundleBuilder = new BundleBuilder(17);
        // CollectionEditFragment has to read the id from this same key.
        bundleBuilder.putInt(this.targetId, "collection_id");
        bundle = (Bundle) bundleBuilder.bundle;
        return bundle;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.targetId);
    }

    @Override
    public String toString() {
        // The id is wrapped in "Params(collectionId=" and ")", and that piece is then wrapped in
        // "CollectionEditScreen(params=" and ")".
        return StringHelper.concatThree("CollectionEditScreen(params=", StringHelper.concatWithIntAndStrings(this.targetId, "Params(collectionId=", ")"), ")");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CollectionEditScreen)) {
            return false;
        }
        // Compares only the id, which keeps equals consistent with hashCode.
        return this.targetId == ((CollectionEditScreen)other).targetId;
    }
}
