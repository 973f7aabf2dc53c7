/*
 * Describes navigation into the entities fragment for one category. The analytics event and the
 * argument bundle are both derived from the same CategoryParams each time they are read, so what
 * is logged and what the fragment receives cannot drift apart.
 */
package app.analytics.screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.entities.EntitiesFragment
import app.navigation.AnalyticsEvent
import app.navigation.NavigationScreen
import app.util.BundleBuilder

data class EntitiesScreen(val params: CategoryParams) : NavigationScreen {

  /**
   * Rebuilt on each read. It tags the view as entities, using categoryId as the item id and the
   * category name.
   */
  override val analyticsEvent: AnalyticsEvent get() {
    val builder = BundleBuilder(17)
    builder.put("entities", "item_category")
    builder.putInt(params.categoryId, "item_id")
    builder.put(params.nameCategory, "item_name")
    return AnalyticsEvent("Entities", "view_item", builder.bundle as Bundle)
  }

  override fun fragmentClass(): Class<out Fragment> = EntitiesFragment::class.java

  /**
   * Passes categoryId under "category_id" and the name under "category_name" for the entities
   * fragment.
   */
  override fun arguments(): Bundle {
    val builder = BundleBuilder(17)
    builder.putInt(params.categoryId, "category_id")
    builder.put(params.nameCategory, "category_name")
    return builder.bundle as Bundle
  }
}
