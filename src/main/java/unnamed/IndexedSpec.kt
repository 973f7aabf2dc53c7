package unnamed

import androidx.room.migration.AutoMigrationSpec

/**
 * An auto-migration spec of AgentsDatabase; [kind] tells the two apart. Neither adds a step of its own.
 */
class IndexedSpec(val kind: Int) : AutoMigrationSpec
