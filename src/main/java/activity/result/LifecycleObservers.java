/*
 * Keeps a list of every observer it adds to one Lifecycle so they can be detached together later.
 * addObserver registers the observer with the lifecycle and records it; clearObservers removes
 * each recorded observer from the lifecycle and then empties the list.
 */
package activity.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;
import java.util.Iterator;

public final class LifecycleObservers {
    public final Lifecycle lifecycle;
    public final ArrayList observers;

    public LifecycleObservers(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.observers = new ArrayList();
    }

    public final void addObserver(Filter observer) {
        this.lifecycle.addObserver(observer);
        this.observers.add(observer);
    }

    public final void clearObservers() {
        ArrayList arrayList = this.observers;
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            this.lifecycle.removeObserver((LifecycleEventObserver) iterator.next());
        }
        arrayList.clear();
    }
}
