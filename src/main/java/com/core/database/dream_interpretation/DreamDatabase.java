/*
 * Abstract database whose single abstract getter provides the dream DAO.
 */
package com.core.database.dream_interpretation;

import unnamed.DreamDao;
import unnamed.RoomDatabaseBase;

public abstract class DreamDatabase extends RoomDatabaseBase {
    public abstract DreamDao getDreamDao();
}
