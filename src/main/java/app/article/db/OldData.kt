package app.article.db

// Container to hold old user data
data class OldData(
   val favorites: MutableList<String> = mutableListOf(),    // Previous favorites
   val watchLater: MutableList<String> = mutableListOf(),   // Previous watch later list
   val histories: MutableList<String> = mutableListOf()      // Previous history
)
