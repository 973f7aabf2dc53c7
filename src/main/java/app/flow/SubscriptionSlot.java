/*
 * Per-subscriber slot of a FlowSource. count holds the index the subscriber has reached, and a
 * negative count marks the slot free.
 */
package app.flow;

import coroutines.CoroutineContinuation;

import internal.AbstractSlot;
import internal.SlotOwner;

import kotlin.coroutines.Continuation;

public final class SubscriptionSlot extends AbstractSlot {

    public long count;
    public CoroutineContinuation waiter;

    @Override
    public final boolean allocate(SlotOwner slotOwner) {
        FlowSource flowSource = (FlowSource) slotOwner;
        long current = this.count;
        // A count of 0 or more means the slot is already taken, so allocation fails.
        if (current >= 0) {
            return false;
        }
        long index = flowSource.currentIndex;
        // Lowers the owner's minimum when this subscriber starts below it. For example, index 7
        // against a minimum of 9 sets it to 7.
        if (index < flowSource.minSlotIndex) {
            flowSource.minSlotIndex = index;
        }
        this.count = index;
        return true;
    }

    @Override
    public final Continuation[] release(SlotOwner slotOwner) {
        FlowSource flowSource = (FlowSource) slotOwner;
        long index = this.count;
        // Marks the slot free and drops its waiter before handing the old index to freeSlot.
        this.count = -1L;
        this.waiter = null;
        return flowSource.freeSlot(index);
    }
}
