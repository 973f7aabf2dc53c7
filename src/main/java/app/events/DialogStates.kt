package app.events

import app.navigation.NavigationState

/** A dialog shown through DialogFragmentWrapper was dismissed. */
object DismissPredicate : NavigationState

/** A dialog shown through DialogFragmentWrapper is on screen (resumed). */
object MatchPredicate : NavigationState
