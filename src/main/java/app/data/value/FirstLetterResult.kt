/*
 * Pairs a first-letter string with an index number and gives the pair value semantics: the same
 * letter and index mean equal objects with equal hashes.
 */
package app.data.value

// 定义一个FirstLetterResult类，用于存储首字母以及其索引位置
class FirstLetterResult(
    firstLetter: String, // 存储词的首字母
    numIndex: Int        // 存储首字母对应的索引位置
) {
    // 存储词的首字母的属性
    val firstLetter: String
    // 存储首字母对应的索引位置的属性
    val numIndex: Int

    // 设置类的属性值
    init {
        // 将传入的firstLetter参数赋值给类的firstLetter属性
        this.firstLetter = firstLetter
        // 将传入的numIndex参数赋值给类的numIndex属性
        this.numIndex = numIndex
    }

    // 重写equals方法，判断两个FirstLetterResult对象是否相等
    override fun equals(o: Any?): Boolean {
        // 如果两个引用指向同一个对象，则直接返回true
        if (this === o) {
            return true
        }
        // 如果传入对象为null或者类型不同，则返回false
        if (o !is FirstLetterResult) {
            return false
        }

        // 将传入对象强制转换为FirstLetterResult类型
        val that: FirstLetterResult = o
        // 如果两个对象的firstLetter不相等，则返回false
        if (firstLetter != that.firstLetter) {
            // firstLetter is compared by String content, not by reference.
            return false
        }
        // 判断numIndex是否相等
        return numIndex == that.numIndex
    }

    // 重写hashCode方法，基于类的属性值生成哈希码
    override fun hashCode(): Int {
        var result: Int
        // 将firstLetter的哈希码与31相乘，并加上numIndex，得到哈希码
        result = firstLetter.hashCode()
        // The letter's hash is scaled by 31 before the index is added, so "A" (hash 65) with
        // numIndex 3 gives 31 * 65 + 3 = 2018.
        result = 31 * result + numIndex
        return result
    }

    // 重写toString方法，返回对象的字符串表示形式
    override fun toString(): String {
        // The label is printed as FirstLetter with a capital F, which differs from the property
        // name.
        return "FirstLetterResult(FirstLetter=" + firstLetter +
                ", numIndex=" + numIndex + ")"
    }
}
