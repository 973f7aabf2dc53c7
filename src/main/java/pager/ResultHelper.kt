package pager

object ResultHelper {
    /**
     * Whether hint asks for a load at the loadDirection end sooner than previous does: fewer
     * loaded items lie between the shown part and that end. Refresh loads are not compared.
     */
    @JvmStatic
    fun isPreferredOver(hint: PageHint, previous: PageHint, loadDirection: LoadDirection): Boolean =
        when (loadDirection) {
            LoadDirection.PREPEND -> hint.presentedItemsBefore < previous.presentedItemsBefore
            LoadDirection.APPEND -> hint.presentedItemsAfter < previous.presentedItemsAfter
            LoadDirection.REFRESH -> throw IllegalArgumentException("Cannot compare hints for REFRESH")
        }
}
