/*
 * Keeps entries in a doubly linked list of Node objects from head to tail, with size holding the
 * count. Lookups scan from head, and removal unlinks a node only after telling each registered
 * iterator about it. Each iterator() call registers its new iterator in a weak map, and equals,
 * hashCode and toString all walk the list through iterator().
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
    /**
     * Weak keys let an iterator drop out of this map once nothing else references it; the Boolean
     * values are only placeholders.
     */
    public final WeakHashMap iterators = new WeakHashMap();
    public Node head;
    public int size = 0;
    public Node tail;

    public Node findNode(Object k) {
        Node e;
        // Linear scan using each node key's equals; e ends as null when no key matches k, after
        // one pass over every node.
        for (e = this.head; e != null && !e.key.equals(k); e = e.next) {
        }
        return e;
    }

    public Object removeEntry(Object k) {
        Node last = findNode(k);
        if (last == null) {
            // A null result means either that k was absent or that its stored value was null.
            return null;
        }
        this.size--;
        // Listeners run while the node still has its prev and next links, so an iterator standing
        // on it can step past it.
        if (!this.iterators.isEmpty()) {
            for (NodeRemovalListener listener : (Set<NodeRemovalListener>) this.iterators.keySet()) {
                listener.onNodeRemoved(last);
            }
        }
        // Example: removing B from A, B, C sets A.next to C and C.prev to A; removing the first or
        // last node moves head or tail instead.
        Node node = last.prev;
        if (node != null) {
            node.next = last.next;
        } else {
            this.head = last.next;
        }
        node = last.next;
        if (node != null) {
            node.prev = last.prev;
        } else {
            this.tail = last.prev;
        }
        last.next = null;
        last.prev = null;
        return last.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap2 = (SafeIterableMap) obj;
        // Equal sizes are required, then entries are compared pairwise in list order, so the same
        // entries in a different order make the maps unequal.
        if (size != safeIterableMap2.size) {
            return false;
        }
        Iterator i = iterator();
        Iterator other = safeIterableMap2.iterator();
        while (true) {
            ForwardIterator forwardIterator = (ForwardIterator) i;
            if (forwardIterator.hasNext()) {
                ForwardIterator otherIterator = (ForwardIterator) other;
                if (otherIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) forwardIterator.next();
                    Object otherEntry = otherIterator.next();
                    if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
                        return false;
                    }
                    continue;
                }
            }
            return !forwardIterator.hasNext() && !((ForwardIterator) other).hasNext();
        }
    }

    @Override
    public final int hashCode() {
        int h = 0;
        Iterator i = iterator();
        while (true) {
            ForwardIterator forwardIterator = (ForwardIterator) i;
            if (!forwardIterator.hasNext()) {
                return h;
            }
            // Summing entry hashes ignores order, so maps that are equal under equals also get
            // equal hashes.
            h += ((Map.Entry) forwardIterator.next()).hashCode();
        }
    }

    @Override
    public final Iterator iterator() {
        Iterator fw = new ForwardIterator(head, tail, 0);
        this.iterators.put(fw, Boolean.FALSE);
        return fw;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("[");
        Iterator i = iterator();
        while (true) {
            ForwardIterator forwardIterator = (ForwardIterator) i;
            if (!forwardIterator.hasNext()) {
                return builder.append("]").toString();
            }
            builder.append(((Map.Entry) forwardIterator.next()).toString());
            if (forwardIterator.hasNext()) {
                builder.append(", ");
            }
        }
    }
}
