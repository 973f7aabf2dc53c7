/*
 * Does the same updates as ReflectiveAtomicUpdaters with plain field access. E and F assign a
 * WaiterNode's next link and thread directly. b, c and d lock the FilterType, compare the field to
 * expect by reference and assign update only on a match.
 */
package concurrent;

import com.bumptech.glide.e_2;

public final class SynchronizedAtomicUpdaters extends e_2 {
    public SynchronizedAtomicUpdaters() {
    }

    @Override
    public final void E(WaiterNode node, WaiterNode next) {
        node.nextWaiter = next;
    }

    @Override
    public final void F(WaiterNode node, Thread thread) {
        node.waiterThread = thread;
    }

    @Override
    public final boolean b(FilterType filterType, Filter expect, Filter update) {
        // Locking the FilterType makes the check and the write one step for any code that also
        // locks it. An equal but distinct object still counts as a mismatch.
        synchronized (filterType) {
            if (filterType.listeners != expect) {
                return false;
            } else {
                filterType.listeners = update;
                return true;
            }
        }
    }

    @Override
    public final boolean c(FilterType filterType, Object expect, Object update) {
        synchronized (filterType) {
            if (filterType.value != expect) {
                return false;
            } else {
                filterType.value = update;
                return true;
            }
        }
    }

    @Override
    public final boolean d(FilterType filterType, WaiterNode expect, WaiterNode update) {
        synchronized (filterType) {
            if (filterType.waiters != expect) {
                return false;
            } else {
                filterType.waiters = update;
                return true;
            }
        }
    }
}
