/*
 * Holds one search hit: its id, entity id, optional smallId and ext, a name and a short
 * definition. Every field takes part in equals and hashCode, so the same hit returned twice
 * collapses to one set entry, while hits that differ only in definition text stay separate.
 */
package app.data.value

// 定义一个SearchResult类，用于存储搜索结果的信息
class SearchResult(
    id: Int, // 搜索结果的唯一标识符
    entityId: Int, // 实体ID，用于标识搜索结果对应的实体
    smallId: Int?, // 小ID
    ext: String?, // 扩展信息
    name: String, // 搜索结果的名称
    shortDefinition: String // 简短定义，搜索结果的简要描述
) {
    // 以下是SearchResult类的属性
    val id: Int // 搜索结果的唯一标识符
    val entityId: Int // 实体ID
    val smallId: Int? // 小ID
    val ext: String? // 扩展信息
    val name: String // 搜索结果的名称
    val shortDefinition: String // 简短定义

    // 初始化SearchResult类的属性
    init {
        this.id = id
        this.entityId = entityId
        this.smallId = smallId
        this.ext = ext
        this.name = name
        this.shortDefinition = shortDefinition
    }

    // 重写equals方法，用于判断两个SearchResult对象是否相等
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is SearchResult) {
            return false
        }
        val that: SearchResult = o
        if (id != that.id) {
            return false
        }
        if (entityId != that.entityId) {
            return false
        }
        // A null smallId matches only another null, and a non-null smallId must be equal by value.
        if (if (smallId != null) smallId != that.smallId else that.smallId != null) {
            return false
        }
        if (if (ext != null) ext != that.ext else that.ext != null) {
            return false
        }
        if (name != that.name) {
            return false
        }
        // shortDefinition is non-null, so plain content equality is enough here.
        return shortDefinition == that.shortDefinition
    }

    // 重写hashCode方法，用于生成对象的哈希码
    override fun hashCode(): Int {
        var result: Int = id
        result = 31 * result + entityId
        // A null smallId or ext adds 0 to the hash, which matches equals treating two nulls as a
        // match.
        result = 31 * result + (smallId?.hashCode() ?: 0)
        result = 31 * result + (ext?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + shortDefinition.hashCode()
        return result
    }

    // 重写toString方法，返回对象的字符串表示形式
    override fun toString(): String {
        return "SearchResult(id=" + id +
                ", entityId=" + entityId +
                ", smallId=" + smallId +
                ", ext=" + ext +
                ", name=" + name +
                ", shortDefinition=" + shortDefinition +
                ")"
    }
}
