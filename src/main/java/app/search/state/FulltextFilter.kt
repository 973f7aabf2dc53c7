package app.search.state

/**
 * State of the search panel's full-text chip: selected or not, the index being downloaded or
 * installed, locked behind a rewarded ad, or failed.
 */
abstract class FulltextFilter
