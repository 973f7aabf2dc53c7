package unnamed

import androidx.room.RoomDatabase

// The DAOs of AgentsDatabase and DreamDatabase: each reads and writes its tables through [database].
// Nothing in the program queries them yet, so they hold only the database they are made for.

class SessionDao(val database: RoomDatabase)

class TaskDao(val database: RoomDatabase)

class ChatMessageDao(val database: RoomDatabase)

class AgentDao(val database: RoomDatabase)

class VehicleDao(val database: RoomDatabase)

class DreamDao(val database: RoomDatabase)
