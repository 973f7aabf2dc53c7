/*
 * Concrete dream database that supplies its one DAO through a LazyValue field. The overrides
 * report no auto-migrations or auto-migration specs, an invalidation tracker over three tables, an
 * open delegate built from this database, and a type-converter map with one DAO key.
 */
package com.core.database.dream_interpretation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.ClassRefs;
import unnamed.DatabaseOpenDelegate;
import unnamed.DreamDao;
import unnamed.EmptyItemList;
import unnamed.IndexedProvider;
import unnamed.LazyValue;
import unnamed.OpenDelegate;
import unnamed.TableInvalidationTracker;

public final class DreamDatabase_Impl extends DreamDatabase {
    /**
     * IndexedProvider receives index 4 and this database; getDreamDao casts whatever the LazyValue
     * yields to DreamDao.
     */
    public final LazyValue dreamDao = new LazyValue(new IndexedProvider(4, this));

    @Override // unnamed.RoomDatabaseBase
    public List createAutoMigrations(java.util.Map linkedHashMap) {
        return new ArrayList();
    }

    @Override // unnamed.RoomDatabaseBase
    public TableInvalidationTracker createInvalidationTracker() {
        LinkedHashMap v = new LinkedHashMap();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Both maps start empty; the tracker is given the dreams, dream_symbols and feedbacks
        // table names.
        return new TableInvalidationTracker(this, v, linkedHashMap, "dreams", "dream_symbols", "feedbacks");
    }

    @Override // unnamed.RoomDatabaseBase
    public OpenDelegate createOpenDelegate() {
        return new DatabaseOpenDelegate(this);
    }

    @Override // unnamed.RoomDatabaseBase
    public Set getRequiredAutoMigrationSpecs() {
        return new LinkedHashSet();
    }

    @Override // unnamed.RoomDatabaseBase
    public LinkedHashMap getRequiredTypeConverters() {
        LinkedHashMap typeConverters = new LinkedHashMap();
        // DreamDao is the only key, mapped to the shared EmptyItemList instance.
        typeConverters.put(ClassRefs.of(DreamDao.class), EmptyItemList.INSTANCE);
        return typeConverters;
    }

    @Override // com.core.database.dream_interpretation.DreamDatabase
    public DreamDao getDreamDao() {
        return (DreamDao) this.dreamDao.getValue();
    }
}
