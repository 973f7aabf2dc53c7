/*
 * Describes one parameter by id, title, description, a type string, and minimum and maximum values
 * stored as strings. All six fields are non-null, so equals and hashCode compare and mix them
 * directly with no null handling.
 */
package app.data.value

// 定义一个名为ParameterTypeInfo的类，用于存储参数类型的详细信息
class ParameterTypeInfo(
    title: String, // 参数的标题
    description: String, // 参数的描述信息
    type: String, // 参数的类型
    minValue: String, // 参数的最小值
    maxValue: String, // 参数的最大值
    id: Int // 参数的唯一标识符
) {
    // 参数的唯一标识符
    val id: Int
    // 参数的标题
    val title: String
    // 参数的描述信息
    val description: String
    // 参数的类型
    val type: String
    // 参数的最小值
    val minValue: String
    // 参数的最大值
    val maxValue: String

    // 初始化ParameterTypeInfo类的实例
    init {
        // The bounds are stored exactly as given; nothing here parses them or checks them against
        // each other.
        this.id = id
        this.title = title
        this.description = description
        this.type = type
        this.minValue = minValue
        this.maxValue = maxValue
    }

    // 重写equals方法，用于判断两个ParameterTypeInfo对象是否相等
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is ParameterTypeInfo) {
            return false
        }
        val that: ParameterTypeInfo = o
        if (id != that.id) {
            return false
        }
        if (title != that.title) {
            return false
        }
        if (description != that.description) {
            return false
        }
        if (type != that.type) {
            return false
        }
        // The bounds are compared as text, so "1" and "1.0" count as different values even though
        // they are numerically equal.
        if (minValue != that.minValue) {
            return false
        }
        return maxValue == that.maxValue
    }

    // 重写hashCode方法，用于生成该对象的哈希码
    override fun hashCode(): Int {
        // Starts from id and folds in title, description, type, minValue and maxValue in that
        // order, each step computing result = 31 * result + field hash and wrapping on Int
        // overflow.
        var result: Int = id
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + minValue.hashCode()
        result = 31 * result + maxValue.hashCode()
        return result
    }

    // 重写toString方法，返回该对象的字符串表示形式
    override fun toString(): String {
        return "ParameterTypeInfo(id=" + id + ", title=" + title +
                ", description=" + description + ", type=" + type +
                ", minValue=" + minValue + ", maxValue=" + maxValue + ")"
    }
}
