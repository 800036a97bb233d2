package com.rendara.data;

/**
 * The order of a list request: a field and "asc" or "desc".
 */
public class OrderbyItem {
    private String field;
    private String order;

    /**
     * order is not checked, so any text besides asc or desc is kept.
     */
    public OrderbyItem(String field, String order) {
        this.field = field;
        this.order = order;
    }

    public String getField() {
        return field;
    }

    public String getOrder() {
        return order;
    }
}
