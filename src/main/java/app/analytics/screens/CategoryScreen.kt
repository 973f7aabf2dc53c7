/*
 * Describes navigation into the categories fragment for a parent category. The analytics event and
 * the argument bundle are both built fresh on every access, from the same SubcategoryParams, so
 * the logged parent id and name always match what the fragment receives.
 */
package app.analytics.screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.categories.CategoriesFragment
import app.navigation.AnalyticsEvent
import app.navigation.NavigationScreen
import app.util.BundleBuilder

data class CategoryScreen(val params: SubcategoryParams) : NavigationScreen {

  /**
   * A getter, so each read builds a new event. It tags the view as a category with parentId and
   * the category name.
   */
  override val analyticsEvent: AnalyticsEvent get() {
    val builder = BundleBuilder(17)
    builder.put("category", "item_category")
    builder.putInt(params.parentId, "item_id")
    builder.put(params.nameCategory, "item_name")
    return AnalyticsEvent("Categories", "view_item", builder.bundle as Bundle)
  }

  /**
   * arguments() builds the argument bundle for this fragment.
   */
  override fun fragmentClass(): Class<out Fragment> = CategoriesFragment::class.java

  /**
   * Passes parentId under "parent_id" and the name under "category_name". Renaming a key here
   * needs the same change where the fragment reads it.
   */
  override fun arguments(): Bundle {
    val builder = BundleBuilder(17)
    builder.putInt(params.parentId, "parent_id")
    builder.put(params.nameCategory, "category_name")
    return builder.bundle as Bundle
  }
}
