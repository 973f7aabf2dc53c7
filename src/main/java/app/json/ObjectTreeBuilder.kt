/*
 * Holds one untyped node list that serves several roles. readNode fills it as a stack, token by
 * token from a JSON reader, until one finished value remains at its bottom. It can also hold
 * TreeNode entries ordered by entry time, hold entity embeddings searched by similarity, or back
 * tree cursors. Each role casts the elements it reads, so one list must hold only that role's
 * element type, and most methods throw when the list is null.
 */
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

class ObjectTreeBuilder : TreeNodeSource {
    // Selects the role of this instance; only kind 0 prints its nodes in toString.
    @JvmField
    val kind: Int

    /**
     * Null for every kind except 2 and 3 when built from a kind; insertSorted and addAll create it
     * on demand.
     */
    @JvmField
    var nodes: ArrayList<Any?>?

    override val isSingleLeaf: Boolean
        get() = nodes!!.size == 1 && (nodes!![0] as TreeNodeValue).isLeaf()

    /**
     * Top of the token stack, or null when the stack is empty.
     */
    fun peek(): JsonTreeToken? {
        val nodes = nodes!!
        return if (nodes.isEmpty()) {
            null
        } else nodes[nodes.size - 1] as JsonTreeToken?
    }

    constructor(nodes: ArrayList<Any?>?) {
        kind = 1
        this.nodes = nodes
    }

    fun addVector(entityId: Int, vector: FloatArray) {
        this.nodes!!.add(EntityEmbedding(entityId, vector))
    }

    /**
     * Inserts before the first node whose time is strictly later, so equal times keep arrival
     * order: into times [1, 3, 3] a 2 lands at index 1 and a 3 lands at the end. Each insert scans
     * the list linearly.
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
     * Merges the other builder's nodes by repeated sorted insertion. This list is presized to the
     * other's size only when it was null.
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
     * Returns the first embedding whose id matches, or throws NoSuchElementException when none
     * does.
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
     * Runs after a container's end token. A lone remaining node is the finished root, so reading
     * stops and the root stays at index 0. Otherwise the finished container is popped and attached
     * to its parent: stack [Map, Name(a), Array] becomes [Map], with a mapped to the array's
     * value.
     */
    fun closeValue(): Boolean {
        val nodes = this.nodes!!
        if (nodes.size == 1) {
            return true
        }
        val last = peek()
        pop()
        if (peek() is JsonTreeName) {
            val jsonName = peek() as JsonTreeName?
            pop()
            val jsonObject = peek() as JsonTreeMap?
            if (jsonName != null && last != null) {
                if (jsonObject != null) {
                    jsonObject.values.put(jsonName.name, last.getValue())
                }
            }
        } else if (peek() is JsonTreeArray) {
            val jsonArray = peek() as JsonTreeArray?
            if (last != null && jsonArray != null) {
                jsonArray.values.add(last.getValue())
            }
        }
        return false
    }

    /**
     * next runs before the stack is inspected, so the reader consumes the token either way. A
     * non-null value on an empty stack is a whole top-level document and ends reading. Otherwise
     * the value goes into the map under the pending name, which is popped, or is appended to the
     * open array.
     */
    fun pushValue(next: () -> Any?): Boolean {
        val value = next()
        if (peek() == null && value != null) {
            nodes!!.add(JsonTreePrimitive(value))
            return true
        }
        if (peek() is JsonTreeName) {
            val jsonName = peek() as JsonTreeName
            pop()
            (peek() as JsonTreeMap).values.put(jsonName.name, value)
        } else if (peek() is JsonTreeArray) {
            (peek() as JsonTreeArray).values.add(value)
        }
        return false
    }

    /**
     * Consumes one token, updates the stack and calls itself again until a branch reports the
     * document closed, so call depth grows with the number of tokens.
     */
    fun readNode(reader: io.sentry.JsonObjectReader) {
        val tokenCodes = JsonTreeTokens.tokenCodes
        val jsonReader = reader
        val isClosed: Boolean
        // Containers and names are pushed onto the stack, while scalar values are attached to
        // their parent at once.
        when (tokenCodes[jsonReader.peek().ordinal]) {
            1 -> {
                jsonReader.beginArray()
                nodes!!.add(JsonTreeArray())
                isClosed = false
            }
            2 -> {
                jsonReader.endArray()
                isClosed = closeValue()
            }
            3 -> {
                reader.beginObject()
                nodes!!.add(JsonTreeMap())
                isClosed = false
            }
            4 -> {
                reader.endObject()
                isClosed = closeValue()
            }
            5 -> {
                nodes!!.add(JsonTreeName(jsonReader.nextName()))
                isClosed = false
            }
            6 -> isClosed = pushValue { reader.nextString() }
            7 -> isClosed = pushValue { nextNumber(reader) }
            8 -> isClosed = pushValue { reader.nextBoolean() }
            9 -> {
                jsonReader.nextNull()
                isClosed = pushValue { null }
            }
            // Ends reading without consuming a token.
            10 -> isClosed = true
            else -> isClosed = false
        }
        if (!isClosed) {
            readNode(reader)
        }
    }

    /**
     * A number token as an Int when it fits, else a Long, else a Double.
     */
    private fun nextNumber(reader: io.sentry.JsonObjectReader): Any {
        val text = reader.nextString()
        // For example, "42" gives an Int, "3000000000" a Long and "1.5" a Double. Text that none
        // of them parse throws NumberFormatException.
        return text.toIntOrNull() ?: text.toLongOrNull() ?: text.toDouble()
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> nodes = ArrayList()
            3 -> nodes = ArrayList()
            else -> nodes = null
        }
    }

    /**
     * Removing from an empty stack does nothing.
     */
    fun pop() {
        val nodes = this.nodes!!
        if (nodes.isEmpty()) {
            return
        }
        nodes.removeAt(nodes.size - 1)
    }

    /**
     * Keeps the maxNeighbors best scores. With a maximum of 2 and scores 0.1, 0.9, 0.5, the 0.5
     * evicts 0.1 and the result is [0.9, 0.5], highest first. A tie with the weakest kept score
     * does not replace it. A maxNeighbors of zero or less yields an empty list; the capacity is
     * coerced to 1 because PriorityQueue rejects smaller values.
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
            if (smallest != null && score > smallest.second) {
                queue.poll()
                queue.add(Pair(entityId, score))
            }
        }
        return queue.toList().sortedWith(Comparator { first, second ->
            compareValues(second.second, first.second)
        })
    }

    /**
     * Picks the cursor type by whether the first node is a leaf; an empty list throws here.
     */
    override fun createCursor(): NodeCursor {
        val nodes = nodes!!
        return if ((nodes[0] as TreeNodeValue).isLeaf()) {
            IndexedNodeCursor(nodes, 1)
        } else ListNodeCursor(nodes)
    }

    override fun getNodes(): List<Any?>? {
        return nodes
    }

    /**
     * Kind 0 writes each TreeNode followed by a newline, or an empty string when the list is null;
     * other kinds use the default representation.
     */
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
