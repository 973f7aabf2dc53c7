package app.collection.adapter

/**
 * State of the photo recognition list: loading, the loaded list (RecognitionSuccess), or failed
 * (SyncIdle, which shows the error view).
 */
sealed class SyncState

object SyncLoading : SyncState()

object SyncIdle : SyncState()
