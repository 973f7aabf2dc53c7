/*
 * Turns a rollouts state into assignment records and hands them to the image cache's rollout
 * store. The new list replaces the stored assignments under the store's lock. Only when the
 * replacement returns true is the store's current list passed, with the cache, to a task queued on
 * the cache's worker.
 */
package crashlytics;

import android.util.Log;

import app.installation.IndexedRunnable;
import app.rollout.RolloutAssignment;
import app.rollout.RolloutAssignmentStore;

import cache.ImageCache;

import collections.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import rollouts.RolloutEntry;
import rollouts.RolloutsState;

import workers.TaskWorkers;

public final class CrashlyticsEventSender {
    public final ImageCache imageCache;

    public CrashlyticsEventSender(ImageCache imageCache0) {
        this.imageCache = imageCache0;
    }

    public final void updateRolloutsState(RolloutsState state0) {
        ImageCache imageCache0 = this.imageCache;
        HashSet hashSet0 = state0.entries;
        // The capacity comes from the entry set through sizeOrDefault, with 10 given as the
        // fallback.
        ArrayList arrayList0 = new ArrayList(CollectionUtils.sizeOrDefault(hashSet0, 10));
        Iterator iterator0 = hashSet0.iterator();
        while(iterator0.hasNext()) {
            RolloutEntry entry0 = (RolloutEntry)iterator0.next();
            // Each entry's rollout id, parameter key, parameter value, variant id and template
            // version become one assignment, in that order.
            arrayList0.add(RolloutAssignment.create(entry0.getRolloutId(), entry0.getParameterKey(), entry0.getParameterValue(), entry0.getVariantId(), entry0.getTemplateVersion()));
        }
        // Replace and read happen under the store's lock, so other code locking the same store
        // cannot change the assignments between them.
        synchronized(((RolloutAssignmentStore)imageCache0.rolloutStore)) {
            // When this returns false, nothing is queued.
            if(((RolloutAssignmentStore)imageCache0.rolloutStore).replaceAssignments(arrayList0)) {
                List list0 = ((RolloutAssignmentStore)imageCache0.rolloutStore).getAssignments();
                ((TaskWorkers)imageCache0.workers).worker.submit(new IndexedRunnable(2, imageCache0, list0));
            }
        }
        if(Log.isLoggable("FirebaseCrashlytics", 3)) {
        }
    }
}
