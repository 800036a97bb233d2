package toggle;

/**
 * Toggle callbacks; ScriptContextAction is the only implementation.
 */
public interface ToggleListener {

    interface Listener {
        /**
         * Called when the toggle with the given id changes; isOn is its new state.
         */
        void onToggleChanged(int checkedId, boolean isOn);
    }
}
