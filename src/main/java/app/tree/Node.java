package app.tree;

/** A named node with a link to the next one. */
public final class Node {
    public final String name;
    /**
     * Final, so chains are built tail first; null ends one.
     */
    public final Node next;

    public Node(String name, Node next) {
        this.name = name;
        this.next = next;
    }
}
