/*
 * Holds the saved locals and the resume state for FtsDatabaseManager.prepareDatabaseFile across
 * its pauses, including the file and the injector in use.
 */
package app.article.db;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of FtsDatabaseManager.prepareDatabaseFile.
public final class DbFileContinuation extends ContinuationImpl {
    public FtsDatabaseManager savedManager;
    public File file;
    public ComponentInjector injector;
    /**
     * Holds the value or failure this continuation was resumed with.
     */
    public Object result;
    public int label;
    public final FtsDatabaseManager manager;

    public DbFileContinuation(FtsDatabaseManager ftsDatabaseManager, ContinuationImpl completion) {
        super(completion);
        this.manager = ftsDatabaseManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit leaves the step in the low bits; for example, label 2 becomes
        // -2147483646. The file argument is passed as null, so the call relies on the state saved
        // in this object.
        this.label |= Integer.MIN_VALUE;
        return FtsDatabaseManager.prepareDatabaseFile(this.manager, null, this);
    }
}
