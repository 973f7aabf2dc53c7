/*
 * Pairs a RoomDatabase with three EntityInsertAdapter instances created with modes 0, 1 and 2. All
 * four are fixed at construction.
 */
package app.content.db;

import androidx.room.RoomDatabase;

public final class TaskGroup {
    public final RoomDatabase dispatcher;
    public final EntityInsertAdapter lane0;
    public final EntityInsertAdapter lane1;
    public final EntityInsertAdapter lane2;

    public TaskGroup(RoomDatabase dispatcher) {
        this.dispatcher = dispatcher;
        this.lane0 = new EntityInsertAdapter(0);
        this.lane1 = new EntityInsertAdapter(1);
        this.lane2 = new EntityInsertAdapter(2);
    }
}
