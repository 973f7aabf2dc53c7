/*
 * Carries one dictionary record: id, lang, name and ref are required, and six other fields are
 * nullable. equals compares all ten fields with null-tolerant Kotlin equality, and hashCode mixes
 * the same ten, so equal records hash alike.
 */
package app.data.value

// 定义一个Dictionary类，用于表示词典的相关信息
class Dictionary(
    id: Int, lang: Int, url: String?, name: String,
    ext: String?, smallId: Int?, entityId: Int?, isFavorites: Int?, ref: Long, kwRef: Long?
) {
    // 词典的ID
    val id: Int = id
    // 语言ID
    val lang: Int = lang
    // 词典的URL
    val url: String? = url
    // 词典的名称
    val name: String = name
    // 扩展名
    val ext: String? = ext
    // 短ID
    val smallId: Int? = smallId
    // 实体ID
    val entityId: Int? = entityId
    // 是否是收藏的词典
    val isFavorites: Int? = isFavorites
    // 引用
    val ref: Long = ref
    // 关键字引用
    val kwRef: Long? = kwRef

    // 重写equals方法，用于判断两个Dictionary对象是否相等
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        // The exact runtime class must match, so an object of any other type is never equal.
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        val that: Dictionary = o as Dictionary
        // Kotlin's != on the nullable fields treats two nulls as equal and a null against a value
        // as unequal, so no separate null checks are needed.
        if (isFavorites != that.isFavorites) {
            return false
        }
        if (entityId != that.entityId) {
            return false
        }
        if (smallId != that.smallId) {
            return false
        }
        if (id != that.id) {
            return false
        }
        if (ref != that.ref) {
            return false
        }
        if (lang != that.lang) {
            return false
        }
        if (kwRef != that.kwRef) {
            return false
        }
        if (url != that.url) {
            return false
        }
        return if (ext != that.ext) {
            false
        } else name == that.name
    }

    // 重写hashCode方法，用于生成该对象的哈希码
    override fun hashCode(): Int {
        var result: Int = id
        result = 31 * result + lang
        // Each nullable field adds 0 when it is null, so the hash is still defined for partly
        // filled records.
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (ext?.hashCode() ?: 0)
        result = 31 * result + (smallId?.hashCode() ?: 0)
        result = 31 * result + (entityId?.hashCode() ?: 0)
        result = 31 * result + (isFavorites?.hashCode() ?: 0)
        // 31 * result is an Int, but the xor term is a Long, so the sum is a Long and toInt()
        // keeps its low 32 bits. For example, ref = 4294967298 (2^32 + 2) folds to 4294967298 xor
        // 1 and contributes 3.
        result = (31 * result + (ref xor (ref ushr 32))).toInt()
        result = 31 * result + (kwRef?.hashCode() ?: 0)
        return result
    }

    // 重写toString方法，用于返回该对象的字符串表示形式
    override fun toString(): String {
        return "Dictionary(id=" + id +
                ", lang=" + lang +
                ", url=" + url +
                ", name=" + name +
                ", ext=" + ext +
                ", smallId=" + smallId +
                ", entityId=" + entityId +
                ", isFavorites=" + isFavorites + ", " +
                "ref=" + ref +
                ", kwRef=" + kwRef +
                ")"
    }
}
