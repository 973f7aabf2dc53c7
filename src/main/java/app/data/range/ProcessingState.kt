/*
 * Processing variant of FeedbackResult keyed by a task id. Equality, hashing and the string form
 * all use only that id.
 */
package app.data.range

class ProcessingState(val taskId: String) : FeedbackResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessingState) return false
        if (taskId != other.taskId) return false
        return true
    }

    override fun hashCode(): Int {
        return taskId.hashCode()
    }

    override fun toString(): String {
        return "Processing(taskId=" + taskId + ")"
    }
}
