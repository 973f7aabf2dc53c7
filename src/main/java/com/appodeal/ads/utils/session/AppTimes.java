/*
 * Immutable value that holds a session count, two uptime readings in milliseconds and a first
 * launch time, with field-by-field equality, hashing and a readable toString. copy builds a
 * modified instance, taking each field either from its argument or from an existing instance
 * according to a bit mask.
 */
package com.appodeal.ads.utils.session;

public final class AppTimes {

    public final int sessionsAmount;

    public final long appUptimeMs;

    public final long appUptimeMonoMs;

    public final long firstLaunchTime;

    /**
     * The constructor takes the two uptimes before the session count, which differs from the field
     * order, so callers must not pass arguments in field order.
     */
    public AppTimes(long appUptimeMs, long appUptimeMonoMs, int sessionsAmount, long firstLaunchTime) {
        this.sessionsAmount = sessionsAmount;
        this.appUptimeMs = appUptimeMs;
        this.appUptimeMonoMs = appUptimeMonoMs;
        this.firstLaunchTime = firstLaunchTime;
    }

    /**
     * A set mask bit means the argument is ignored and the value from times is kept: bit 1 for
     * sessionsAmount, bit 2 for appUptimeMs and bit 4 for appUptimeMonoMs. For example, mask 6
     * keeps both uptimes from times and uses the given sessionsAmount. firstLaunchTime always
     * comes from times.
     */
    public static AppTimes copy(AppTimes times, int sessionsAmount, long appUptimeMs, long appUptimeMonoMs, int mask) {
        if (((mask & 1) != 0)) {
            sessionsAmount = times.sessionsAmount;
        }

        if (((mask & 2) != 0)) {
            appUptimeMs = times.appUptimeMs;
        }

        if (((mask & 4) != 0)) {
            appUptimeMonoMs = times.appUptimeMonoMs;
        }

        return new AppTimes(appUptimeMs, appUptimeMonoMs, sessionsAmount, times.firstLaunchTime);
    }

    @Override
    public int hashCode() {
        // The session count is multiplied by 31 before the uptimes are folded in, and the Long
        // hash of the first launch time is added last, so every field compared in equals
        // contributes.
        int result = a.a_2.a(this.sessionsAmount * 31, this.appUptimeMs);
        result = a.a_2.a(result, this.appUptimeMonoMs);
        int launchHash = Long.valueOf(this.firstLaunchTime).hashCode();
        return result + launchHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("AppTimes(");
        builder = builder.append("sessionsAmount=").append(this.sessionsAmount).append(", ");
        builder = builder.append("appUptimeMs=").append(this.appUptimeMs).append(", ");
        builder = builder.append("appUptimeMonoMs=").append(this.appUptimeMonoMs).append(", ");
        builder = builder.append("firstLaunchTime=").append(this.firstLaunchTime);
        builder = builder.append(')');
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppTimes)) {
            return false;
        }
        AppTimes times = (AppTimes) other;
        if (this.sessionsAmount != times.sessionsAmount) {
            return false;
        }
        if (this.appUptimeMs != times.appUptimeMs) {
            return false;
        }
        if (this.appUptimeMonoMs != times.appUptimeMonoMs) {
            return false;
        }
        return this.firstLaunchTime == times.firstLaunchTime;
    }
}
