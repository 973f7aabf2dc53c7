/*
 * Wraps another OpenHelper and passes every call through to it. getReadableDatabase and
 * getWritableDatabase differ: each wraps the delegate's database in a new
 * DelegatingSqliteOpenHelper. The close, name and write-ahead-logging calls go straight through to
 * the delegate.
 */
package app.article.db;

import java.io.IOException;

import sqlite.OpenHelper;
import sqlite.SqlDatabase;

// Forwards to another open helper; the readable and writable databases are wrapped.
public final class ForwardingOpenHelper implements OpenHelper {
    public final OpenHelper delegate;

    public ForwardingOpenHelper(OpenHelper delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public final SqlDatabase getReadableDatabase() {
        // A new wrapper is made on each call, so two calls return two distinct objects even if the
        // delegate returns the same database.
        return new DelegatingSqliteOpenHelper(this.delegate.getReadableDatabase());
    }

    @Override
    public final SqlDatabase getWritableDatabase() {
        // Wrapped the same way as the readable database.
        return new DelegatingSqliteOpenHelper(this.delegate.getWritableDatabase());
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }
}
