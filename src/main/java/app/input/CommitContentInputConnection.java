/*
 * Gives a listener the first chance to handle rich content, such as an image a keyboard commits,
 * before the wrapped connection sees it. The platform content info reaches the listener as a
 * compat object on API 25 and up, and as null below that. When the listener returns false, the
 * call passes through unchanged to the target.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class CommitContentInputConnection extends InputConnectionWrapper {
    public final OnCommitContentListener callback;

    public CommitContentInputConnection(
            InputConnection target,
            OnCommitContentListener callback) {
        // With mutable set to false, the platform wrapper rejects any later setTarget call, so the
        // target stays fixed.
        super(target, false);
        this.callback = callback;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        // The platform content info can only be wrapped from API 25 on.
        InputContentInfoCompat content = inputContentInfo != null && Build.VERSION.SDK_INT >= 25 ? InputContentInfoCompat.wrap(inputContentInfo) : null;
        // A true return consumes the commit, and the target never receives it.
        if (callback.onCommitContent(
                content, flags, bundle)) {
            return true;
        }

        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
