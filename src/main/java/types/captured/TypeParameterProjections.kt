/*
 * Groups one type parameter node with its in and out projection items.
 */
package types.captured

import descriptors.TypeParameterNode
import types.SortableItem

internal class TypeParameterProjections(
    val typeParameter: TypeParameterNode,
    val inProjection: SortableItem,
    val outProjection: SortableItem,
)
