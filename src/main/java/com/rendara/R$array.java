/*
 * Declares three named int constants in a final class that cannot be instantiated.
 */
package com.rendara;

public final class R$array {
    public static final int key_need_check_update_packages = 2130903045;
    public static final int key_need_check_update_tips = 2130903046;
    public static final int relative_apps = 2130903055;

    private R$array() {
    }
}
