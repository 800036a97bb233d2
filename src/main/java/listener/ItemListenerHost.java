/*
 * Declares setters for four item listeners: child click, child long click, item click and item
 * long click.
 */
package listener;

public interface ItemListenerHost {
    void setOnItemChildClickListener(OnItemChildClickListener listener);

    void setOnItemChildLongClickListener(OnItemChildLongClickListener listener);

    void setOnItemClickListener(OnItemClickListener listener);

    void setOnItemLongClickListener(OnItemLongClickListener listener);
}
