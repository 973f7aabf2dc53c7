/*
 * Callback object whose three fields are read differently depending on which interface calls it.
 * As a critical section it reschedules an upload for an event context at the next attempt number.
 * As a listener-set event it forwards its fields and the listener to DefaultAnalyticsCollector.T.
 */
package runtime.task;

import events.EventContext;

import guard.CriticalSection;

import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent implements CriticalSection, ListenerSet.Event {

    public final int index;
    public final Object owner;
    public final Object event;

    public AnalyticsEvent(int index, Object obj, Object obj2) {
        this.owner = obj;
        this.event = obj2;
        this.index = index;
    }

    @Override // guard.CriticalSection
    public final Object execute() {
        Uploader uploader = (Uploader) this.owner;
        EventContext eventContext = (EventContext) this.event;
        // Raises the attempt number by one, so attempt 2 is rescheduled as 3. The false flag is
        // passed to the scheduler unchanged.
        uploader.scheduler.schedule(eventContext, this.index + 1, false);
        // The critical section has no result to return.
        return null;
    }

    @Override // io.bidmachine.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        DefaultAnalyticsCollector.T((AnalyticsListener.EventTime) this.owner, (MediaItem) this.event, this.index, (AnalyticsListener) obj);
    }
}
