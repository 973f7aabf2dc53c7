package app.article.db

// Container to hold old user data
data class OldData(
   val favorites: MutableList<Any> = mutableListOf(),    // Previous favorites
   val watchLater: MutableList<Any> = mutableListOf(),   // Previous watch later list
   val histories: MutableList<Any> = mutableListOf()      // Previous history
)
