/*
 * Holds a category id and display name; toString labels them Params.
 */
package app.analytics.screens

data class CategoryParams(val categoryId: Int, val nameCategory: String) {
  override fun toString(): String = "Params(categoryId=$categoryId, nameCategory=$nameCategory)"
}
