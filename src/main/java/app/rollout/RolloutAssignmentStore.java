package app.rollout;

import android.util.Log;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class RolloutAssignmentStore {
  /**
   * Guarded by this store's lock in getAssignments and replaceAssignments.
   */
  public final ArrayList assignments;
  public int maxEntries;

  public RolloutAssignmentStore() {
    assignments = new ArrayList<>();
    maxEntries = 128;
  }

  public RolloutAssignmentStore(ArrayList assignments) {
    this.assignments = assignments;
    maxEntries = 128;
  }

  /** Returns an unmodifiable copy of the current list of rollout assignments. */
  public synchronized List getAssignments() {
    // The copy is taken under the lock, so a caller keeps a stable snapshot even after later
    // replacements.
    ArrayList copy = new ArrayList<>(assignments);
    return Collections.unmodifiableList(copy);
  }

  /**
   * Returns an indicator of whether the number of assignments has exceeded the limit after the most
   * recent update.
   */
  public synchronized boolean isOverLimit() {
    // Strictly greater, so a store holding exactly maxEntries is not over the limit.
    return maxEntries < assignments.size();
  }

  /**
   * Replaces all current assignments with the assignments in the given list, keeping at most
   * {@code maxEntries} of them.
   */
  public synchronized boolean replaceAssignments(List list) {
    // Old entries are always dropped first, so an empty list leaves the store empty and addAll
    // returns false.
    assignments.clear();
    if (list.size() > maxEntries) {
      Log.w(
          "FirebaseCrashlytics",
          "Ignored "
              + (list.size() - maxEntries)
              + " entries when adding rollout assignments. "
              + "Maximum allowable: "
              + maxEntries,
          null);
      // Keeps the first maxEntries entries in their order. For example, 200 entries with a limit
      // of 128 keep indices 0 to 127.
      list = list.subList(0, maxEntries);
    }
    return assignments.addAll(list);
  }
}
