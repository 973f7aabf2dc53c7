package app.flow;

public final class SharingStartedConstants {

    /**
     * Shared instances: mode 0 reports as Eagerly and mode 1 as Lazily.
     */
    public static final SharingStartedImpl EAGERLY;
    public static final SharingStartedImpl LAZILY;

    static {
        EAGERLY = new SharingStartedImpl(0);
        LAZILY = new SharingStartedImpl(1);
    }
}
