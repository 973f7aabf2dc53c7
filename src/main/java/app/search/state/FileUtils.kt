package app.search.state

/** State of the search panel's "by name" chip: ChipIsSelected, ChipNotSelected or ChipIsOnlyOneSelected. */
abstract class FileUtils
