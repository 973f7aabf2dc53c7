/*
 * Concrete database that hands out five DAOs and describes its setup to RoomDatabaseBase through
 * the overrides below. Each DAO getter reads a LazyValue field wrapped around an indexed supplier
 * and casts the result to the DAO type. The overrides report no auto-migrations or auto-migration
 * specs, an invalidation tracker over five table names, an open delegate built from this database,
 * and a type-converter map keyed by the five DAO classes.
 */
package com.core.database.agents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AgentDao;
import unnamed.ChatMessageDao;
import unnamed.ClassRefs;
import unnamed.DatabaseOpenDelegate;
import unnamed.EmptyItemList;
import unnamed.IndexedDaoSupplier;
import unnamed.IndexedSupplier;
import unnamed.LazyValue;
import unnamed.OpenDelegate;
import unnamed.SessionDao;
import unnamed.TableInvalidationTracker;
import unnamed.TaskDao;
import unnamed.VehicleDao;

public final class AgentsDatabase_Impl extends AgentsDatabase {
  /**
   * Each supplier gets this database plus an index; indexes 0 to 3 go to IndexedDaoSupplier, while
   * vehicleDao uses IndexedSupplier with the index passed first.
   */
  public final LazyValue sessionDao = new LazyValue(new IndexedDaoSupplier(this, 0));

  public final LazyValue taskDao = new LazyValue(new IndexedDaoSupplier(this, 1));

  public final LazyValue chatMessageDao = new LazyValue(new IndexedDaoSupplier(this, 2));

  public final LazyValue agentDao = new LazyValue(new IndexedDaoSupplier(this, 3));

  public final LazyValue vehicleDao = new LazyValue(new IndexedSupplier(3, this));

  @Override // unnamed.RoomDatabaseBase
  public List createAutoMigrations(java.util.Map autoMigrationSpecs) {
    return new ArrayList();
  }

  @Override // unnamed.RoomDatabaseBase
  public TableInvalidationTracker createInvalidationTracker() {
    // Both maps start empty and are handed to the tracker together with the five table names.
    LinkedHashMap mOutgoingEdges = new LinkedHashMap();
    LinkedHashMap mIncomingEdges = new LinkedHashMap();
    return new TableInvalidationTracker(
        this, mOutgoingEdges, mIncomingEdges, "sessions", "tasks", "chat_messages", "agents", "vehicles");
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
    // Every DAO class maps to the same shared EmptyItemList instance, and the LinkedHashMap keeps
    // the keys in insertion order.
    LinkedHashMap typeConverters = new LinkedHashMap();

    EmptyItemList v = EmptyItemList.INSTANCE;

    typeConverters.put(ClassRefs.of(SessionDao.class), v);

    typeConverters.put(ClassRefs.of(TaskDao.class), v);

    typeConverters.put(ClassRefs.of(ChatMessageDao.class), v);

    typeConverters.put(ClassRefs.of(AgentDao.class), v);

    typeConverters.put(ClassRefs.of(VehicleDao.class), v);
    return typeConverters;
  }

  @Override // com.core.database.agents.AgentsDatabase
  public VehicleDao getVehicleDao() {
    // The cast throws ClassCastException if the supplier behind the field yields another type; the
    // same holds for every getter below.
    return (VehicleDao) this.vehicleDao.getValue();
  }

  @Override // com.core.database.agents.AgentsDatabase
  public ChatMessageDao getChatMessageDao() {
    return (ChatMessageDao) this.chatMessageDao.getValue();
  }

  @Override // com.core.database.agents.AgentsDatabase
  public SessionDao getSessionDao() {
    return (SessionDao) this.sessionDao.getValue();
  }

  @Override // com.core.database.agents.AgentsDatabase
  public TaskDao getTaskDao() {
    return (TaskDao) this.taskDao.getValue();
  }

  @Override // com.core.database.agents.AgentsDatabase
  public AgentDao getAgentDao() {
    return (AgentDao) this.agentDao.getValue();
  }
}
