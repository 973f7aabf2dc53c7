package app.analytics.screens

import android.os.Bundle
import app.bundles.CitationSource
import app.entities.EntitiesFragment
import app.events.CitationEntry
import com.bumptech.glide.d_2

data class EntitiesScreen(val params: CategoryParams) : d_2() {

  /**
   * Same shape as CategoryScreen, with a fixed "entities" category and categoryId as the item id.
   */
  override fun e(): CitationEntry {
    val builder = CitationSource(17)
    builder.putString("entities", "item_category")
    builder.putInt(params.categoryId, "item_id")
    builder.putString(params.nameCategory, "item_name")
    return CitationEntry("Entities", "view_item", builder.bundle as Bundle)
  }

  override fun g(): Class<*> = EntitiesFragment::class.java

  /**
   * Keys here must match what EntitiesFragment reads.
   */
  override fun h(): Bundle {
    val builder = CitationSource(17)
    builder.putInt(params.categoryId, "category_id")
    builder.putString(params.nameCategory, "category_name")
    return builder.bundle as Bundle
  }
}
