package unnamed

import androidx.room.RoomOpenDelegate

/**
 * Creates, drops, validates and opens a database's tables (Room's open delegate).
 */
abstract class OpenDelegate(version: Int, identityHash: String, legacyHash: String) :
    RoomOpenDelegate(version, identityHash, legacyHash)
