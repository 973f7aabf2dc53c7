/*
 * Per-key retry timing built on a Clock and a map from ScheduleKey to ConfigValue, with value
 * equality over both. nextDelay returns how long to wait before the next attempt.
 */
package runtime.task;

import schedule.ScheduleKey;

import time.Clock;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    public final long nextDelay(ScheduleKey key, long targetTime, int attempt) {
        // time is how far the target lies in the future; it is negative once the target has
        // passed.
        long time = targetTime - this.clock.getTime();
        // If the key is missing, configValue is null and the next line throws
        // NullPointerException.
        ConfigValue configValue = (ConfigValue) this.values.get(key);
        long delta = configValue.delta;
        int previousAttempts = attempt - 1;
        long base = delta > 1L ? delta : 2L;
        // On the first attempt the product is 0, so log gives -Infinity, the ratio is -0.0 and
        // factor is 1. Later, factor exceeds 1 only while base * previousAttempts is below 10000;
        // for example, delta 1000 on attempt 2 gives about 1.33.
        double factor = Math.max(1.0d, Math.log(10000.0d) / Math.log(base * previousAttempts));
        // exponential backoff, bounded below by the time left and above by the maximum delay
        return Math.min(Math.max((long) (Math.pow(3.0d, previousAttempts) * delta * factor), time), configValue.maxAllowedDelay);
    }

    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof SchedulerConfig) {
                SchedulerConfig other = (SchedulerConfig) obj;
                if (this.clock.equals(other.clock) && this.values.equals(other.values)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
