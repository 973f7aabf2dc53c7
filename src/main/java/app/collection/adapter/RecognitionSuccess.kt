/*
 * Success state that holds the mapped title list. Equality and hash depend only on titles, so the
 * view model's distinctUntilChanged drops a repeated equal list.
 */
package app.collection.adapter

import app.data.option.DalriDexTitleUIWithPictograms as DalriDexTitleWithPictograms

class RecognitionSuccess(val titles: List<DalriDexTitleWithPictograms>) : SyncState() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecognitionSuccess) return false
    if (titles != other.titles) return false
    return true
  }
  override fun hashCode(): Int {
    return titles.hashCode()
  }
  override fun toString(): String {
    return "Success(dalriDexTitleList=" + titles + ")"
  }
}
