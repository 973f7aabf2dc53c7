/*
 * Does its waiter and field updates through five AtomicReferenceFieldUpdater instances supplied by
 * the caller, the lock-free counterpart of SynchronizedAtomicUpdaters. E and F write a node's next
 * link and thread. b, c and d compare and swap three FilterType fields and report whether the swap
 * happened.
 */
package concurrent;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import com.bumptech.glide.e_2;

public final class ReflectiveAtomicUpdaters extends e_2 {
    public final AtomicReferenceFieldUpdater threadField;
    public final AtomicReferenceFieldUpdater nextField;
    public final AtomicReferenceFieldUpdater headField;
    public final AtomicReferenceFieldUpdater stateField;
    public final AtomicReferenceFieldUpdater valueField;

    public ReflectiveAtomicUpdaters(AtomicReferenceFieldUpdater threadField, AtomicReferenceFieldUpdater nextField,
                              AtomicReferenceFieldUpdater headField, AtomicReferenceFieldUpdater stateField,
                              AtomicReferenceFieldUpdater valueField) {
        this.threadField = threadField;
        this.nextField = nextField;
        this.headField = headField;
        this.stateField = stateField;
        this.valueField = valueField;
    }

    /**
     * lazySet makes an ordered write that other threads may see later than they would see a
     * volatile store.
     */
    @Override
    public final void E(WaiterNode node, WaiterNode next) {
        this.nextField.lazySet(node, next);
    }

    @Override
    public final void F(WaiterNode node, Thread thread) {
        this.threadField.lazySet(node, thread);
    }

    @Override
    public final boolean b(FilterType filterType, Filter expect, Filter update) {
        // compareAndSet is retried only while the field still holds expect. Once another value is
        // read, the method returns false, so true means this call moved the field from expect to
        // update.
        while (!this.stateField.compareAndSet(filterType, expect, update)) {
            if (this.stateField.get(filterType) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean c(FilterType filterType, Object expect, Object update) {
        while (!this.valueField.compareAndSet(filterType, expect, update)) {
            if (this.valueField.get(filterType) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean d(FilterType filterType, WaiterNode expect, WaiterNode update) {
        while (!this.headField.compareAndSet(filterType, expect, update)) {
            if (this.headField.get(filterType) != expect) {
                return false;
            }
        }
        return true;
    }
}
