package com.vallarex.live;

/**
 * A kind of live channels. The channels of a locked kind show only after the PIN.
 */
public class Kind {
    private String name;
    private boolean locked;

    public String getName() {
        return name;
    }

    /**
     * False unless it was set when the object was built.
     */
    public boolean isLocked() {
        return locked;
    }
}
