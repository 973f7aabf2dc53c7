/*
 * Linked-list node for a waiting thread. The no-argument constructor stores the current thread
 * through FilterType.helper, while EMPTY_NODE leaves both fields null.
 */
package concurrent;

public final class WaiterNode {
    public static final WaiterNode EMPTY_NODE;

    static {
        EMPTY_NODE = new WaiterNode(0);
    }

    public volatile WaiterNode nextWaiter;
    public volatile Thread waiterThread;

    public WaiterNode() {
        FilterType.helper.F(this, Thread.currentThread());
    }

    public WaiterNode(int i) {
    }
}
