/*
 * Navigation target for editing one collection item, identified by an int id. It opens
 * ItemEditFragment with the id in its arguments and reports an analytics event named "Edit Item
 * Collection" / "collection_item_edit". equals and hashCode depend only on the id.
 */
package app.screen;

import app.installation.StringHelper;

import app.itemform.ItemEditFragment;

import app.navigation.AnalyticsEvent;

import app.navigation.ActivityScreen;


import android.os.Bundle;

import app.util.BundleBuilder;

public final class ItemEditScreen implements ActivityScreen {
    public final int itemId;

    public ItemEditScreen(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public AnalyticsEvent getAnalyticsEvent() {
        BundleBuilder bundleBuilder = new BundleBuilder(17);
        // The analytics key is "item_id", which differs from the argument key used below.
        bundleBuilder.putInt(this.itemId, "item_id");
        Bundle bundle = (Bundle) bundleBuilder.bundle;
        return new AnalyticsEvent("Edit Item Collection", "collection_item_edit", bundle);
    }

    @Override
    public Class fragmentClass() {
        return ItemEditFragment.class;
    }

    @Override
    public Bundle arguments() {
        Bundle bundle;
        BundleBuilder bundleBuilder = new BundleBuilder(17);
        // The fragment receives the id under the literal key "item_d", so ItemEditFragment must
        // read exactly that key.
        bundleBuilder.putInt(this.itemId, "item_d");
        bundle = (Bundle) bundleBuilder.bundle;
        return bundle;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.itemId);
    }

    @Override
    public String toString() {
        // The id is wrapped in "Params(itemId=" and ")", and that piece is then wrapped in
        // "ItemEditScreen(params=" and ")".
        return StringHelper.concatThree("ItemEditScreen(params=", StringHelper.concatWithIntAndStrings(this.itemId, "Params(itemId=", ")"), ")");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ItemEditScreen)) {

            return false;
        }
        // Equality uses only the id, matching hashCode.
        return this.itemId == ((ItemEditScreen)other).itemId;
    }
}
