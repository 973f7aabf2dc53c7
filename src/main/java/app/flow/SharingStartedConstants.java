/*
 * Caches the library's Eagerly and Lazily sharing strategies in static fields, which are filled
 * once when the class initialises.
 */
package app.flow;

public final class SharingStartedConstants {

    public static final kotlinx.coroutines.flow.SharingStarted EAGERLY;
    public static final kotlinx.coroutines.flow.SharingStarted LAZILY;

    static {
        EAGERLY = kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly();
        LAZILY = kotlinx.coroutines.flow.SharingStarted.Companion.getLazily();
    }
}
