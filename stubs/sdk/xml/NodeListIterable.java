/*
 * Stand-in for an internal helper of the Instreamatic Adman SDK (not served here; the code imports it
 * as xml.NodeListIterable): a DOM NodeList walked with for-each.
 */
package xml;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class NodeListIterable implements Iterable<Node> {
    private final NodeList nodes;

    public NodeListIterable(NodeList nodes) {
        this.nodes = nodes;
    }

    @Override
    public Iterator<Node> iterator() {
        return new Iterator<Node>() {
            private int index;

            @Override
            public boolean hasNext() {
                return nodes != null && index < nodes.getLength();
            }

            @Override
            public Node next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return nodes.item(index++);
            }
        };
    }
}
