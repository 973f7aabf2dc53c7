/*
 * Holds the saved locals and the resume state for FtsDatabaseManager.copyDatabase, so the copy can
 * continue after it has paused.
 */
package app.article.db;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of FtsDatabaseManager.copyDatabase.
public final class DbCopyContinuation extends ContinuationImpl {
    public FtsDatabaseManager savedManager;
    public File file;
    public Object savedValue;
    /**
     * Holds the value or failure this continuation was resumed with.
     */
    public Object result;
    public int label;
    public final FtsDatabaseManager manager;

    public DbCopyContinuation(FtsDatabaseManager ftsDatabaseManager, ContinuationImpl completion) {
        super(completion);
        this.manager = ftsDatabaseManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit keeps the step in the low bits; for example, label 1 becomes
        // -2147483647. copyDatabase is re-entered with null arguments, so it works from the fields
        // saved here.
        this.label |= Integer.MIN_VALUE;
        return FtsDatabaseManager.copyDatabase(this.manager, null, null, this);
    }
}
