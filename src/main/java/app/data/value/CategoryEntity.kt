/*
 * Value object for a category node with its parent id, name and sort order. Equality and hashing
 * both use all four fields, so two instances built from the same values are interchangeable as map
 * keys.
 */
package app.data.value

// 定义一个CategoryEntity类，用于表示分类实体，其中包含了分类的ID、父分类ID、名称和排序号信息
class CategoryEntity(
    id: Int, // 分类的唯一标识符
    parentId: Int, // 父分类的唯一标识符
    name: String, // 分类的名称
    orderNum: Int // 分类的排序号
) {
    // 定义不可变的属性，用于存储分类的ID、父分类ID、名称和排序号
    val id: Int = id
    val parentId: Int = parentId
    val name: String = name
    val orderNum: Int = orderNum

    // 重写equals方法，用于比较两个CategoryEntity对象是否相等
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is CategoryEntity) {
            return false
        }
        val that: CategoryEntity = o
        if (id != that.id) {
            return false
        }
        if (parentId != that.parentId) {
            return false
        }
        if (name != that.name) {
            return false
        }
        // name is compared by String content. A difference in any single field, even orderNum
        // alone, makes the objects unequal.
        return orderNum == that.orderNum
    }

    // 重写hashCode方法，基于对象的属性生成哈希码
    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31 and wraps on Int overflow. For
        // id=1, parentId=0, name "A" (hash 65) and orderNum=2, the steps give 1, 31, 1026 and
        // 31808.
        var result: Int = id
        result = 31 * result + parentId
        result = 31 * result + name.hashCode()
        result = 31 * result + orderNum
        return result
    }

    // 重写toString方法，提供对象的字符串表示形式
    override fun toString(): String {
        return "CategoryEntity(" +
                "id=" + id +
                ", parentId=" + parentId +
                ", name=" + name +
                ", orderNum=" + orderNum +
                ")"
    }
}
