/*
 * Holds a parent category id and name; toString labels them Params.
 */
package app.analytics.screens

data class SubcategoryParams(val parentId: Int, val nameCategory: String) {
  override fun toString(): String = "Params(parentId=$parentId, nameCategory=$nameCategory)"
}
