package app.ads

import android.view.ViewStub
import android.widget.FrameLayout
import app.flow.BlockContentSink

/**
 * The views of the link preview's layout (collections_fragment): the root, the stub the content
 * is inflated from and the loading placeholder block. Kind 6 is this layout.
 */
class CollectionsFragmentBinding(
    val root: FrameLayout,
    val stub: ViewStub,
    val sink: BlockContentSink,
    val kind: Int
)
