/*
 * Combines two separate callbacks in one class. As a toggle listener, it treats target as a detail
 * fragment and restarts a delayed handler message when switched on. As a Rhino ContextAction, it
 * either executes a compiled script in the global scope or initializes a shell Global, depending
 * on kind.
 */
package script.bridge;

import com.rendara.utils.Utils;

import toggle.ToggleListener;

import app.detail2.VodDetailFragment;

import scripting.ScriptListener;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.tools.shell.Global;

public final class ScriptContextAction implements ToggleListener.Listener, ScriptListener, ContextAction {
    public final int kind;
    public final Object target;

    public ScriptContextAction(Object target, int type) {
        this.kind = type;
        this.target = target;
    }

    @Override
    public final void onToggleChanged(int checkedId, boolean isOn) {
        VodDetailFragment fragment = (VodDetailFragment) this.target;
        if (isOn) {
            // Removing the message first means each switch-on restarts the timer, so message 57
            // fires 8000 ms after the latest switch-on rather than the first. Switching off leaves
            // any pending message in place.
            Utils.removeMsg(fragment.handler, 57);
            Utils.sendMsg(fragment.handler, 57, 8000L);
        }
    }

    @Override
    public final Object run(Context context) {
        // Only kind 2 runs a script; every other value treats target as a Global, so target's
        // class must match kind or the cast fails.
        switch (kind) {
            case 2:
                // the body of JavaAdapter.runScript's action
                ScriptableObject global = ScriptRuntime.getGlobal(context);
                ((Script) target).exec(context, global);
                return global;
            default:
                // the body of Global.init(ContextFactory)'s action
                ((Global) target).init(context);
                return null;
        }
    }
}
