/*
 * Abstract database that exposes five DAOs through abstract getters and publishes three migration
 * objects and two spec constants for whatever code configures it.
 */
package com.core.database.agents;

import unnamed.AgentDao;
import unnamed.ChatMessageDao;
import unnamed.IndexedMigration;
import unnamed.IndexedSpec;
import unnamed.RoomDatabaseBase;
import unnamed.SessionDao;
import unnamed.TaskDao;
import unnamed.VehicleDao;

public abstract class AgentsDatabase extends RoomDatabaseBase {
  /**
   * The first two arguments of each migration match the version pair in its constant's name,
   * giving the chain 1 to 2, 2 to 3 and 3 to 4.
   */
  public static final IndexedMigration MIGRATION_1_2 =
      new IndexedMigration(
          1,
          2,
          10);
  public static final IndexedMigration MIGRATION_2_3 =
      new IndexedMigration(
          2,
          3,
          11);
  public static final IndexedMigration MIGRATION_3_4 =
      new IndexedMigration(
          3,
          4,
          12);
  public static final IndexedSpec KX_DEFAULT = new IndexedSpec(0);
  public static final IndexedSpec KX_ALT =
      new IndexedSpec(1);

  public abstract VehicleDao getVehicleDao();

  public abstract ChatMessageDao getChatMessageDao();

  public abstract SessionDao getSessionDao();

  public abstract TaskDao getTaskDao();

  public abstract AgentDao getAgentDao();
}
