package com.rendara.data;

/**
 * One condition of a list request: a field, an operator ("in", "like") and a value.
 */
public class ConditionsItem {
    private String field;
    private String op;
    private String value;

    /**
     * Nothing is checked here: null or empty parts are kept as they are.
     */
    public ConditionsItem(String field, String op, String value) {
        this.field = field;
        this.op = op;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getOp() {
        return op;
    }

    public String getValue() {
        return value;
    }
}
