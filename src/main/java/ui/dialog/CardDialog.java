/*
 * Dialog for entering a card number and password. Its submit and cancel buttons only set the
 * submitted flag and dismiss; the entries are acted on in onStop, which then empties both fields.
 * Touch and click listeners on the same view share the inputLocked flag, so a touch followed by
 * its click acts once, while a key press, which only fires the click, acts through the click
 * handler. The listener given to setOnResultListener decides the route: a MainResultCallback leads
 * to the activity's controller for card registration, and any other listener receives the values
 * itself.
 */
package ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.hellotv.R;
import com.renbevia.MainActivity;
import com.utils.AppMain;
import app.video.AppState;
import app.main.MainResultCallback;

public final class CardDialog extends KeyInterceptDialog implements View.OnFocusChangeListener {

    public EditText cardIdInput;
    public EditText cardPsInput;
    public InputMethodManager inputManager;
    /**
     * Set by the touch handlers when they act, so the click handler of the same gesture skips its
     * work. Only the field click handlers reset it; the submit and cancel touch handlers leave it
     * set.
     */
    public boolean inputLocked = false;
    public CardResultListener resultListener;
    /**
     * True only after submit. onStop reads it to tell a submit from cancel or back.
     */
    public boolean submitted = false;
    public android.widget.Button submitButton;
    public android.widget.Button cancelButton;
    public Context context;

    public CardDialog(Context context) {
        super(context, R.style.DialogMenu);
        // The keyboard stays hidden when the dialog opens; the field handlers toggle it on demand.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.register_card_layout);
        this.context = context;
        this.cardIdInput = (EditText) findViewById(R.id.card_id_input);
        this.cardPsInput = (EditText) findViewById(R.id.card_ps_input);
        this.submitButton = (android.widget.Button) findViewById(R.id.card_input_submit);
        this.cancelButton = (android.widget.Button) findViewById(R.id.card_input_cancel);
        SpannableString ss = new SpannableString(this.context.getResources().getString(R.string.input_card_num_tips));
        int fontSize = (int) this.context.getResources().getDimension(R.dimen.card_id_input_hint_textsize);
        // One span, built with the dip flag, is put on both hints, so both hints use the same text
        // size from the dimension resource.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SpannedString gives the hint an unmodifiable copy of the text with its span.
        this.cardIdInput.setHint(new SpannedString(ss));
        SpannableString ss1 = new SpannableString(this.context.getResources().getString(R.string.input_card_ps_tips));
        ss1.setSpan(ass, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.cardPsInput.setHint(new SpannedString(ss1));
        this.inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.cardIdInput.setOnFocusChangeListener(this);
        this.cardPsInput.setOnFocusChangeListener(this);
        this.submitButton.setOnFocusChangeListener(this);
        this.cancelButton.setOnFocusChangeListener(this);
        // Each field and button gets both a touch and a click listener; inputLocked keeps the pair
        // from acting twice on one tap.
        this.cardIdInput.setOnTouchListener(new ClearCardIdTouch(this));
        this.cardPsInput.setOnTouchListener(new ClearCardPsTouch(this));
        this.cardIdInput.setOnClickListener(new ClearCardIdClick(this));
        this.cardPsInput.setOnClickListener(new ClearCardPsClick(this));
        this.submitButton.setOnClickListener(new SubmitClick(this));
        this.submitButton.setOnTouchListener(new SubmitTouch(this));
        this.cancelButton.setOnClickListener(new CancelClick(this));
        this.cancelButton.setOnTouchListener(new CancelTouch(this));
    }

    /**
     * Back closes the dialog through the base class; clearing the flag makes back count as a
     * cancel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.submitted = false;
    }

    /**
     * Focus moving to or from either field hides the soft keyboard. Both cases use cardPsInput's
     * window token, which is the dialog window that both fields share. The buttons switch between
     * a highlight color and white to show which one has focus.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.card_id_input:
                this.inputManager.hideSoftInputFromWindow(this.cardPsInput.getWindowToken(), 0);
                break;
            case R.id.card_ps_input:
                this.inputManager.hideSoftInputFromWindow(this.cardPsInput.getWindowToken(), 0);
                break;
            case R.id.card_input_submit:
                if (b) {
                    this.submitButton.setTextColor(Color.parseColor("#fef4a4"));
                } else {
                    this.submitButton.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case R.id.card_input_cancel:
                if (b) {
                    this.cancelButton.setTextColor(Color.parseColor("#fef4a4"));
                } else {
                    this.cancelButton.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
                default:
                    break;
        }
    }

    /**
     * The entries are read and trimmed before the fields are emptied below. For example, a submit
     * with an empty ID on an app that is already activated shows the paying toast but registers
     * nothing.
     */
    @Override
    public void onStop() {
        super.onStop();
        String cardId = this.cardIdInput.getText().toString().trim();
        String cardPs = this.cardPsInput.getText().toString().trim();
        // With no listener set, neither branch runs and the result is dropped.
        if (null != this.resultListener && !(this.resultListener instanceof MainResultCallback)) {
            // Any other listener (the CR VOD screen's) takes the result itself.
            this.resultListener.onCardResult(this.context, cardId, cardPs, this.submitted);
        } else if (null != this.resultListener) {
            // The flag is copied once so the toast and the registration checks all see the same
            // value.
            boolean isSubmit = this.submitted;
            // the result is handled through MainActivity's callback
            MainActivity.ResultHandler handler = ((MainResultCallback) this.resultListener).handler;
            if (isSubmit) {
                AppMain.showToast(AppMain.res().getString(R.string.paying));
            }
            // A submit registers when both fields are filled, or when the app is not activated even
            // with empty fields; cancel and back register nothing.
            if (isSubmit && !TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(cardPs)) {
                MainActivity.getController(handler.activity).registerCard(handler.activity, cardId, cardPs);
            } else if (isSubmit && !AppState.getInstance().isActivated()) {
                MainActivity.getController(handler.activity).registerCard(handler.activity, cardId, cardPs);
            }
        }
        // The fields are emptied after the result is handed on, so a reopened dialog starts blank.
        this.cardIdInput.setText("");
        this.cardPsInput.setText("");
    }

    /**
     * Only the last listener set is used. Setting null makes onStop report nothing.
     */
    public void setOnResultListener(CardResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * The launcher's listener (MainResultCallback) is read for its handler; any other listener is
     * given the result.
     */
    public interface CardResultListener {
        /**
         * The empty default lets MainResultCallback implement the interface without overriding
         * this method.
         */
        default void onCardResult(Context context, String cardId, String cardPs, boolean submitted) {
        }
    }
}
