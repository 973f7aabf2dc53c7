/*
 * Records one image by its own id, the id of the item it belongs to, and up to three optional URL
 * strings. equals requires both ids to match and each URL to be equal or both null. hashCode
 * combines the same five fields, counting a null as 0.
 */
package app.data.value

// 定义一个名为UrlImage的类，用于存储图片相关信息
class UrlImage(
    id: Int, // 图片的唯一标识符
    itemId: Int, // 所属项目的标识符
    urlFull: String?, // 完整图片的URL
    urlSmall: String?, // 缩略图的URL
    urlDescription: String? // 图片描述的URL
) {
    // 图片标识符
    val id: Int
    // 项目标识符
    val itemId: Int
    // 完整图片URL
    val urlFull: String?
    // 缩略图URL
    val urlSmall: String?
    // 图片描述URL
    val urlDescription: String?

    // 初始化类的属性
    init {
        this.id = id
        this.itemId = itemId
        this.urlFull = urlFull
        this.urlSmall = urlSmall
        this.urlDescription = urlDescription
    }

    // 重写equals方法，用于比较两个UrlImage对象是否相等
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is UrlImage) {
            return false
        }
        // Both ids are checked before the nullable URLs, so images of different items are never
        // equal, even when every URL matches.
        val urlImage: UrlImage = o
        if (id != urlImage.id) {
            return false
        }
        if (itemId != urlImage.itemId) {
            return false
        }
        if (if (urlFull != null) urlFull != urlImage.urlFull else urlImage.urlFull != null) {
            return false
        }
        if (if (urlSmall != null) urlSmall != urlImage.urlSmall else urlImage.urlSmall != null) {
            return false
        }
        // Two images whose URLs are all null are equal whenever their id and itemId agree.
        return if (urlDescription != null) urlDescription == urlImage.urlDescription else urlImage.urlDescription == null
    }

    // 重写hashCode方法，用于生成对象的哈希值
    override fun hashCode(): Int {
        // For id=1, itemId=2 and all URLs null, the steps give 1, 33, 1023, 31713 and 983103.
        var result: Int = id
        result = 31 * result + itemId
        result = 31 * result + (urlFull?.hashCode() ?: 0)
        result = 31 * result + (urlSmall?.hashCode() ?: 0)
        result = 31 * result + (urlDescription?.hashCode() ?: 0)
        return result
    }

    // 重写toString方法，用于返回对象的字符串表示形式
    override fun toString(): String {
        return "UrlImage(id=" + id + ", itemId=" + itemId +
                ", urlFull=" + urlFull + ", urlSmall=" + urlSmall +
                ", urlDescription=" + urlDescription + ")"
    }
}
