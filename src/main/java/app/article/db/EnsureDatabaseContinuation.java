/*
 * Holds the saved locals and the resume state for FtsDatabaseManager.ensureDatabase, including the
 * ArticleDatabase it has already obtained, so the method can continue after a pause.
 */
package app.article.db;

import com.core.database.article.ArticleDatabase;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of FtsDatabaseManager.ensureDatabase.
public final class EnsureDatabaseContinuation extends ContinuationImpl {
    public FtsDatabaseManager savedManager;
    public Object savedValue;
    public ArticleDatabase database;
    /**
     * Holds the value or failure this continuation was resumed with.
     */
    public Object result;
    public int label;
    public final FtsDatabaseManager manager;

    public EnsureDatabaseContinuation(FtsDatabaseManager ftsDatabaseManager, ContinuationImpl completion) {
        super(completion);
        this.manager = ftsDatabaseManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE keeps the step number in the low bits; for example, label 1
        // becomes -2147483647. ensureDatabase then gets null for its argument and this object as
        // its continuation.
        this.label |= Integer.MIN_VALUE;
        return FtsDatabaseManager.ensureDatabase(this.manager, null, this);
    }
}
