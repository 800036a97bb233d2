/*
 * Four-box PIN dialog shown over CRLiveAct. Each non-empty entry moves focus to the next box, and
 * on the fourth entry the collected text is compared with the password field. A match calls
 * handlePs(true) on the activity and dismisses. A mismatch schedules ClearPinTask half a second
 * later, which empties the boxes, shows the error tip and refocuses the first box. onStop nulls
 * the views and the buffer, and the delayed task checks for that before touching them.
 */
package ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.detail.TaskDispatcher;
import com.android.hellotv.R;
import com.renbevia.crlive.CRLiveAct;

import java.lang.ref.WeakReference;

public final class PsDialog extends KeyInterceptDialog {

    public static final String TAG = PsDialog.class.getSimpleName();

    public EditText[] inputs;
    public TextView tipsView;
    /**
     * Holds the text of each entry in order. Its contents are compared with password once four
     * entries are in.
     */
    public StringBuilder inputBuffer;
    public PinWatcher watcher;
    /**
     * Counts the non-empty entries since the last reset, and also gives the index of the box to
     * focus next.
     */
    public int inputCount;
    /**
     * Public, so a caller can replace the expected PIN before entry completes.
     */
    public String password = "1818";
    public CRLiveAct liveAct;

    public PsDialog(Context context) {
        super(context, R.style.PS_DIALOG_STYLE);
        // The context must be a CRLiveAct, or this cast throws.
        liveAct = (CRLiveAct) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crlive_ps_layout);
        watcher = new PinWatcher(this);
        inputs = new EditText[4];
        inputs[0] = findViewById(R.id.ps_one);
        inputs[1] = findViewById(R.id.ps_two);
        inputs[2] = findViewById(R.id.ps_three);
        inputs[3] = findViewById(R.id.ps_four);
        inputs[0].addTextChangedListener(watcher);
        inputs[1].addTextChangedListener(watcher);
        inputs[2].addTextChangedListener(watcher);
        inputs[3].addTextChangedListener(watcher);
        tipsView = findViewById(R.id.ps_tips_err);
        inputBuffer = new StringBuilder();
        inputCount = 0;
        // Posting to the tips view puts the task on the main thread's queue, so it runs after
        // onCreate returns.
        tipsView.post(new TaskDispatcher(this, 20));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first tells the activity to handle back and finish, then the base class handles the
        // key as well.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (null != liveAct) {
                liveAct.onBackPressed();
                liveAct.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Fields are nulled here; a pending clear (ClearPinTask) then does nothing.
        inputBuffer.setLength(0);
        inputBuffer = null;
        inputs[0] = null;
        inputs[1] = null;
        inputs[2] = null;
        inputs[3] = null;
        inputs = null;
        watcher = null;
        tipsView = null;
    }

    public static final class PinWatcher implements TextWatcher {

        public WeakReference<PsDialog> dialogRef;

        public PinWatcher(PsDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        /**
         * Example: typing into the first box makes the count 1 and moves focus to inputs[1]. The
         * fourth entry makes it 4, triggers the check and returns before indexing inputs[4], which
         * does not exist.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text is ignored, which includes the setText("") calls from ClearPinTask, so
            // clearing never counts as an entry.
            if (TextUtils.isEmpty(editable)) {
                return;
            }
            PsDialog dialog = dialogRef.get();
            if (null == dialog) {
                return;
            }
            // Any new entry hides an error tip left from a previous mismatch.
            if (dialog.tipsView.isShown()) {
                dialog.tipsView.setVisibility(View.INVISIBLE);
            }
            ++dialog.inputCount;
            // The whole content of the changed box is appended, and each non-empty change counts
            // as one entry, whichever box it came from.
            dialog.inputBuffer.append(editable);
            if (4 == dialog.inputCount) {
                String entered = dialog.inputBuffer.toString();
                if (entered.equals(dialog.password)) {
                    if (null != dialog.liveAct) {
                        dialog.liveAct.handlePs(true);
                    }
                    dialog.dismiss();
                } else {
                    // A mismatch keeps the boxes filled for 500 ms before the clear, leaving the
                    // wrong entry visible briefly.
                    dialog.tipsView.postDelayed(new ClearPinTask(dialog), 500L);
                }
                return;
            }
            // The next box is made focusable, including in touch mode, before focus is requested.
            View view = dialog.inputs[dialog.inputCount];
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }

        /**
         * Holds the dialog strongly for the delay; if the dialog stops first (its fields are
         * nulled), there is nothing left to clear.
         */
        public static final class ClearPinTask implements Runnable {

            public final PsDialog dialog;

            public ClearPinTask(PsDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void run() {
                // onStop nulls inputs along with the other fields, so a null here means the dialog
                // has stopped.
                if (null == dialog.inputs) {
                    return;
                }
                // The buffer and count are reset before the boxes are emptied. The empty-text
                // events that follow are ignored by the watcher.
                dialog.inputBuffer.setLength(0);
                dialog.inputCount = 0;
                dialog.tipsView.setVisibility(View.VISIBLE);
                dialog.inputs[0].setText("");
                dialog.inputs[1].setText("");
                dialog.inputs[2].setText("");
                dialog.inputs[3].setText("");
                View view = dialog.inputs[0];
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
        }
    }
}
