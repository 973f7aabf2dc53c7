package app.json

import app.cursor.IndexedNodeCursor
import app.cursor.ListNodeCursor
import app.cursor.NodeCursor
import app.embedding2.EntityEmbedding
import app.math.VectorMath
import app.tree.TreeNodeSource
import app.value.TreeNodeValue
import java.util.NoSuchElementException
import java.util.PriorityQueue

/**
 * Holds one untyped node list whose role depends on kind: a time-sorted list, an embedding store
 * or a parse stack. Casts assume one element type per instance.
 */
class ObjectTreeBuilder : TreeNodeSource {
    // Selects the role of this instance; only kind 0 prints its nodes in toString.
    @JvmField
    val kind: Int

    @JvmField
    var nodes: ArrayList<Any?>?

    override val isSingleLeaf: Boolean
        get() = nodes!!.size == 1 && (nodes!![0] as TreeNodeValue).isLeaf()

    fun peek(): io.sentry.t0? {
        val nodes = nodes!!
        return if (nodes.isEmpty()) {
            null
        } else nodes[nodes.size - 1] as io.sentry.t0?
    }

    constructor(nodes: ArrayList<Any?>?) {
        kind = 1
        this.nodes = nodes
    }

    fun addVector(entityId: Int, vector: FloatArray) {
        this.nodes!!.add(EntityEmbedding(entityId, vector))
    }

    /**
     * Keeps nodes in ascending entry.time order, creating the list on first use. A node goes after
     * any with an equal time, so ties keep insertion order.
     */
    fun insertSorted(node: TreeNode) {
        if (nodes == null) {
            nodes = ArrayList()
        }
        val nodes = this.nodes
        for (index in nodes!!.indices) {
            val other = nodes[index] as TreeNode
            if (other.entry.time > node.entry.time) {
                nodes.add(index, node)
                return
            }
        }
        nodes.add(node)
    }

    /**
     * A null source list leaves this one unchanged. The merge runs one sorted insert per node, so
     * it costs O(n*m).
     */
    fun addAll(other: ObjectTreeBuilder) {
        if (other.nodes == null) {
            return
        }
        if (nodes == null) {
            nodes = ArrayList(other.nodes!!.size)
        }
        val iterator: Iterator<Any?> = other.nodes!!.iterator()
        while (iterator.hasNext()) {
            val node = iterator.next() as TreeNode
            insertSorted(node)
        }
    }

    /**
     * Linear scan that throws NoSuchElementException when no embedding has this id.
     */
    fun getVector(entityId: Int): FloatArray {
        val other: Iterator<Any?> = nodes!!.iterator()
        while (other.hasNext()) {
            val element = other.next() as EntityEmbedding
            if (element.entityId == entityId) {
                return element.unitEmbedding
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Returns true only when one element remains, without popping it. Otherwise it pops the
     * finished value and stores it into the container below it.
     */
    fun closeValue(): Boolean {
        val nodes = this.nodes!!
        if (nodes.size == 1) {
            return true
        }
        val last = peek()
        pop()
        // A jsonName under the value means a member: drop the name, then put the value into the
        // jsonObject beneath it.
        if (peek() is io.sentry.w0_2) {
            val jsonName = peek() as io.sentry.w0_2?
            pop()
            val jsonObject = peek() as io.sentry.v0_2?
            if (jsonName != null && last != null) {
                if (jsonObject != null) {
                    jsonObject.a.put(jsonName.a, last.getValue())
                }
            }
        } else if (peek() is io.sentry.u0_2) {
            val jsonArray = peek() as io.sentry.u0_2?
            if (last != null && jsonArray != null) {
                jsonArray.a.add(last.getValue())
            }
        }
        return false
    }

    /**
     * An empty stack means a top-level value, which is wrapped and ends the parse. A null value at
     * top level adds nothing and returns false.
     */
    fun pushValue(next: io.sentry.s0_2): Boolean {
        val value = next.e()
        if (peek() == null && value != null) {
            nodes!!.add(io.sentry.x0_2(value))
            return true
        }
        if (peek() is io.sentry.w0_2) {
            val jsonName = peek() as io.sentry.w0_2
            pop()
            (peek() as io.sentry.v0_2).a.put(jsonName.a, value)
        } else if (peek() is io.sentry.u0_2) {
            (peek() as io.sentry.u0_2).a.add(value)
        }
        return false
    }

    /**
     * Recurses once per token until a branch returns true, so call depth grows with the number of
     * tokens.
     */
    fun readNode(reader: io.sentry.y0_2) {
        val tokenCodes = io.sentry.r0_2.`$SwitchMap$io$sentry$vendor$gson$stream$b_2`
        val jsonReader = reader.b as io.sentry.vendor.gson.stream.a_2
        val isClosed: Boolean
        // Branch codes come from the switch map on the token ordinal, not from the ordinal itself.
        when (tokenCodes[jsonReader.f0().ordinal]) {
            1 -> {
                jsonReader.d()
                nodes!!.add(io.sentry.u0_2())
                isClosed = false
            }
            2 -> {
                jsonReader.p()
                isClosed = closeValue()
            }
            3 -> {
                reader.h()
                nodes!!.add(io.sentry.v0_2())
                isClosed = false
            }
            4 -> {
                reader.l()
                isClosed = closeValue()
            }
            5 -> {
                nodes!!.add(io.sentry.w0_2(jsonReader.Z()))
                isClosed = false
            }
            6 -> isClosed = pushValue(io.bidmachine.A0_2(reader, 27))
            7 -> isClosed = pushValue(io.bidmachine.media3.exoplayer.analytics.w_2(9, this, reader))
            8 -> isClosed = pushValue(io.bidmachine.ads.networks.adaptiverendering.f_2(reader, 24))
            9 -> {
                jsonReader.b0()
                isClosed = pushValue(io.bidmachine.media3.extractor.text.a_2(10))
            }
            10 -> isClosed = true
            else -> isClosed = false
        }
        if (!isClosed) {
            readNode(reader)
        }
    }

    /**
     * Only kinds 2 and 3 start with a list. The others start null, and only insertSorted creates
     * the list later.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> nodes = ArrayList()
            3 -> nodes = ArrayList()
            else -> nodes = null
        }
    }

    /**
     * Popping an empty stack does nothing.
     */
    fun pop() {
        val nodes = this.nodes!!
        if (nodes.isEmpty()) {
            return
        }
        nodes.removeAt(nodes.size - 1)
    }

    /**
     * Returns up to maxNeighbors (entityId, score) pairs, highest score first. A maxNeighbors of 0
     * or less gives an empty list. The capacity is clamped to 1 because PriorityQueue rejects 0.
     */
    fun nearestNeighbors(maxNeighbors: Int, queryUnit: FloatArray): List<Pair<Int, Float>> {
        // Min-heap on the score, so the weakest of the kept neighbours sits on top.
        val queue = PriorityQueue<Pair<Int, Float>>(
            maxNeighbors.coerceAtLeast(1),
            Comparator { first, second -> compareValues(first.second, second.second) }
        )
        val other: Iterator<Any?> = nodes!!.iterator()
        while (other.hasNext()) {
            val embedding = other.next() as EntityEmbedding
            val vector = embedding.unitEmbedding
            val entityId = embedding.entityId
            val score = VectorMath.similarity(queryUnit, vector)
            if (queue.size < maxNeighbors) {
                queue.add(Pair(entityId, score))
                continue
            }
            val smallest = queue.peek()
            // Replaces the weakest pair only on a strictly higher score, so on a tie the earlier
            // entry stays.
            if (smallest != null && score > smallest.second) {
                queue.poll()
                queue.add(Pair(entityId, score))
            }
        }
        // PriorityQueue iteration order is unspecified, so the result is sorted by descending
        // score.
        return queue.toList().sortedWith(Comparator { first, second ->
            compareValues(second.second, first.second)
        })
    }

    override fun createCursor(): NodeCursor {
        val nodes = nodes!!
        // Throws on an empty list. A leaf first node makes the cursor start at index 1.
        return if ((nodes[0] as TreeNodeValue).isLeaf()) {
            IndexedNodeCursor(nodes, 1)
        } else ListNodeCursor(nodes)
    }

    override fun getNodes(): List<Any?>? {
        return nodes
    }

    override fun toString(): String {
        when (kind) {
            0 -> {
                val nodes = nodes ?: return ""
                val builder = StringBuilder()
                for (node in nodes) {
                    builder.append((node as TreeNode).toString())
                    builder.append('\n')
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }
}
