package collection.edit

/**
 * One-off events of the collection form besides ErrorEvent: FlowCollector2 closes the screen,
 * CitationEntry tells that another collection already has the name, ImagePickerEvent asks for the
 * icon picker.
 */
object FlowCollector2

object CitationEntry

object ImagePickerEvent
