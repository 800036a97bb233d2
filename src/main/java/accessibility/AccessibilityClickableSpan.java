/*
 * Makes a clickable text span that forwards a tap to an accessibility node: onClick puts the span
 * id into a Bundle and asks the host node to perform the stored action with that Bundle as its
 * arguments.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int spanId; // ClickableSpan 的 Id
    public final AccessibilityNodeInfoCompat host; // 持有 View 的 AccessibilityNodeInfo
    public final int actionId; // 执行的 Action

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat host, int actionId) {
        this.spanId = spanId;
        this.host = host;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View widget) {
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        // unwrap yields the framework AccessibilityNodeInfo, and the boolean that performAction
        // returns is not checked.
        host.unwrap().performAction(actionId, args);
    }
}
