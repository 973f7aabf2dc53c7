/*
 * Holds an article's entity id, update timestamp and embedding vector. Only entityId decides
 * equals and hashCode, while toString prints every element of the embedding.
 */
package app.data.value

import java.util.Arrays

// 定义一个不可变的类，用于存储文章的相关数据
class ArticleData(
    entityId: Int, // 实体的唯一标识符
    updatedAt: Long, // 最后更新时间戳
    unitEmbedding: FloatArray // 单位嵌入向量
) {
    // 实体ID属性，用于唯一标识一篇文章
    val entityId: Int = entityId
    // 单位嵌入向量属性，一个浮点数数组
    val unitEmbedding: FloatArray = unitEmbedding
    // 最后更新时间戳属性
    val updatedAt: Long = updatedAt

    // 重写equals方法，只根据实体ID判断两个ArticleData对象是否相等
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        val that: ArticleData = o as ArticleData
        // updatedAt and the embedding are ignored here, so two snapshots of entity 7 with
        // different vectors are equal, and a java.util.HashSet keeps only the first one added.
        return entityId == that.entityId
    }

    // 重写hashCode方法，根据实体ID生成哈希码
    override fun hashCode(): Int {
        // Returning the id itself agrees with equals, so entityId 7 hashes to 7.
        return entityId
    }

    // 重写toString方法，返回对象的字符串表示形式
    override fun toString(): String {
        return "ArticleData(entityId=" + entityId +
                ", unitEmbedding=" + Arrays.toString(unitEmbedding) +
                ", updatedAt=" + updatedAt + ")"
    }
}
