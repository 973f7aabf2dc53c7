/*
 * Describes a link with a required id plus five optional fields. In equals, two nulls in the same
 * field match and a null against a value does not. hashCode counts a null as 0, which keeps it
 * consistent with equals for hash-based collections.
 */
package app.data.value

// 定义一个不可变的类，用于存储链接信息
class LinksInfo(
    id: Int, // 链接的唯一标识符
    linkUrl: String?, // 链接的URL
    type: Int?, // 链接的类型
    abstractText: String?, // 链接的摘要信息
    mainImage: String?, // 链接的主图
    externalUrl: String? // 外部URL
) {
    // 链接的唯一标识符
    val id: Int
    // 链接的URL
    val linkUrl: String?
    // 链接的类型
    val type: Int?
    // 链接的摘要信息
    val abstractText: String?
    // 链接的主图
    val mainImage: String?
    // 外部URL
    val externalUrl: String?

    // 初始化类的主要属性
    init {
        // The init block only copies the constructor arguments. It does no validation, so any id
        // and any mix of nulls is accepted.
        this.id = id
        this.linkUrl = linkUrl
        this.type = type
        this.abstractText = abstractText
        this.mainImage = mainImage
        this.externalUrl = externalUrl
    }

    // 重写equals方法，比较两个LinksInfo对象是否相等
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is LinksInfo) {
            return false
        }

        val linksInfo: LinksInfo = o

        if (id != linksInfo.id) {
            return false
        }
        // When linkUrl is non-null, the two values are compared by content. Otherwise the other
        // side must also be null for them to count as equal.
        if (if (linkUrl != null) linkUrl != linksInfo.linkUrl else linksInfo.linkUrl != null) {
            return false
        }
        if (if (type != null) type != linksInfo.type else linksInfo.type != null) {
            return false
        }
        if (if (abstractText != null) abstractText != linksInfo.abstractText else linksInfo.abstractText != null) {
            return false
        }
        if (if (mainImage != null) mainImage != linksInfo.mainImage else linksInfo.mainImage != null) {
            return false
        }
        // The last field's test is inverted so that it returns the equality result directly
        // instead of checking for a mismatch.
        return if (externalUrl != null) externalUrl == linksInfo.externalUrl else linksInfo.externalUrl == null
    }

    // 重写hashCode方法，获取对象的哈希码
    override fun hashCode(): Int {
        var result: Int = id
        result = 31 * result + (linkUrl?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (abstractText?.hashCode() ?: 0)
        result = 31 * result + (mainImage?.hashCode() ?: 0)
        result = 31 * result + (externalUrl?.hashCode() ?: 0)
        return result
    }

    // 重写toString方法，返回对象的字符串表示形式
    override fun toString(): String {
        // abstractText is printed under the label abstract.
        return "LinksInfo(id=" + id +
                ", linkUrl=" + linkUrl +
                ", type=" + type +
                ", abstract=" + abstractText +
                ", mainImage=" + mainImage +
                ", externalUrl=" + externalUrl + ")"
    }
}
