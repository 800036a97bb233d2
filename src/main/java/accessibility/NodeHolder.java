/*
 * Wraps a single object in a final field and adds no behavior.
 */
package accessibility;

public final class NodeHolder {
    public final Object node;

    public NodeHolder(Object node) {
        this.node = node;
    }
}
