package app.analytics.screens

import android.os.Bundle
import app.bundles.CitationSource
import app.categories.CategoriesFragment
import app.events.CitationEntry
import com.bumptech.glide.d_2

data class CategoryScreen(val params: SubcategoryParams) : d_2() {

  /**
   * Analytics entry. Note the argument order: value first, then key.
   */
  override fun e(): CitationEntry {
    val builder = CitationSource(17)
    builder.putString("category", "item_category")
    builder.putInt(params.parentId, "item_id")
    builder.putString(params.nameCategory, "item_name")
    return CitationEntry("Categories", "view_item", builder.bundle as Bundle)
  }

  /**
   * h() builds the argument bundle for this fragment.
   */
  override fun g(): Class<*> = CategoriesFragment::class.java

  /**
   * Keys here must match what CategoriesFragment reads; they differ from the analytics keys.
   */
  override fun h(): Bundle {
    val builder = CitationSource(17)
    builder.putInt(params.parentId, "parent_id")
    builder.putString(params.nameCategory, "category_name")
    return builder.bundle as Bundle
  }
}
