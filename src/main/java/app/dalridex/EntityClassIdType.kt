package app.dalridex

/**
 * What a recognition's stored state says about its answer: INTERNAL = recognized (the title is the
 * best entity's name), EXTERNAL = not recognized, NULL = failed.
 */
enum class EntityClassIdType { INTERNAL, EXTERNAL, NULL }

/** Reads a stored state by the constant's name; a state that names none counts as NULL. */
fun String.toEntityClassIdType(): EntityClassIdType =
    EntityClassIdType.entries.firstOrNull { it.name == this } ?: EntityClassIdType.NULL
