package app.ui.adaptive

/**
 * What the main view model asks of the banner area under the content: EditorViewModel shows a
 * banner sized for the window, HttpResponseStatus removes it, EmptyRowItem leaves it as it is and
 * ExpandedRowItem applies the expanded display configuration.
 */
sealed interface RowItem

data object EditorViewModel : RowItem

data object HttpResponseStatus : RowItem

data object EmptyRowItem : RowItem

data object ExpandedRowItem : RowItem
