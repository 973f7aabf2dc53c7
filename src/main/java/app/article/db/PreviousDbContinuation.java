/*
 * Holds the saved injector and the resume state for FtsDatabaseManager.loadPreviousDatabase, so it
 * can continue after a pause.
 */
package app.article.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of FtsDatabaseManager.loadPreviousDatabase.
public final class PreviousDbContinuation extends ContinuationImpl {
    public ComponentInjector injector;
    /**
     * Holds the value or failure this continuation was resumed with.
     */
    public Object result;
    public int label;
    public final FtsDatabaseManager manager;

    public PreviousDbContinuation(FtsDatabaseManager ftsDatabaseManager, ContinuationImpl completion) {
        super(completion);
        this.manager = ftsDatabaseManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set while the low-bit step is kept, then loadPreviousDatabase is
        // re-entered with null and this object.
        this.label |= Integer.MIN_VALUE;
        return this.manager.loadPreviousDatabase(null, this);
    }
}
