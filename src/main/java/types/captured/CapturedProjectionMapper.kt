/*
 * Substitutes captured keys by their projection, turning a star projection into an out-variance
 * projection of its projected type; any other key gives null.
 */
package types.captured

import capturing.CapturedKey
import types.KeySubstitution
import types.Projection
import types.TypeKey
import types.VarianceKind
import types.VarianceProjection

class CapturedProjectionMapper : KeySubstitution() {
    override fun projectCapturedType(key: TypeKey): Projection? =
        (key as? CapturedKey)
            ?.run {
                if (projection().isStar()) {
                    VarianceProjection(projection().projectedType(), VarianceKind.OUT_VARIANCE)
                } else {
                    projection()
                }
            }
}
