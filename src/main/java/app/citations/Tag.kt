package app.citations

/**
 * A tag the user gives a question (AddQuestionViewModel.updateDetailsAndTags).
 */
data class Tag(val name: String)
