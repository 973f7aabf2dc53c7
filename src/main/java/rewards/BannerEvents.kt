package rewards

/** A banner network could not show its banner; the next network may be tried. */
data object LoadFailed

/** The banner was paused with its screen. */
data object PauseEvent
