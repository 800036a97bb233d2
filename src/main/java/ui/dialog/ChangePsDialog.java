/*
 * The form is built from the change-password layout, with the same hint size on both fields. Focus
 * handlers hide the keyboard and recolor the buttons. The click handlers either clear a field or
 * set submitted and dismiss. All the saving and login waits for onStop, which then empties both
 * fields. Any listener passed to setOnResultListener must be a MainResultCallback, since onStop
 * casts it to reach the activity's controller.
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
import com.rendara.data.UsrInfo;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.renbevia.MainActivity;
import app.main.MainResultCallback;

/**
 * Change-login form; on a submit onStop stores an ID and password, generating numbers for blank
 * fields, then logs in. Cancel and back store nothing.
 */
public final class ChangePsDialog extends KeyInterceptDialog implements View.OnFocusChangeListener {

    public InputMethodManager inputManager;
    public EditText usrIdInput;
    public EditText usrPsInput;
    public PsResultListener resultListener;
    /**
     * Set to true by DismissSubmitClick; nothing in this dialog sets it back to false.
     */
    public boolean submitted = false;
    public android.widget.Button submitButton;
    public android.widget.Button cancelButton;
    public Context context;

    public ChangePsDialog(Context context) {
        super(context, R.style.DialogMenu);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.change_ps_layout);
        this.context = context;
        this.usrIdInput = (EditText) findViewById(R.id.change_id_input);
        this.usrPsInput = (EditText) findViewById(R.id.change_ps_input);
        this.submitButton = (android.widget.Button) findViewById(R.id.change_ps_submit);
        this.cancelButton = (android.widget.Button) findViewById(R.id.change_ps_cancel);
        SpannableString ss = new SpannableString(this.context.getResources().getString(R.string.input_usr_id_tips));
        int fontSize = (int) this.context.getResources().getDimension(R.dimen.card_id_input_hint_textsize);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.usrIdInput.setHint(new SpannedString(ss));
        SpannableString ss1 = new SpannableString(this.context.getResources().getString(R.string.input_usr_ps_tips));
        ss1.setSpan(ass, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.usrPsInput.setHint(new SpannedString(ss1));
        this.inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.usrIdInput.setOnFocusChangeListener(this);
        this.usrPsInput.setOnFocusChangeListener(this);
        this.submitButton.setOnFocusChangeListener(this);
        this.cancelButton.setOnFocusChangeListener(this);
        // These fields have no touch listeners and no lock, so each click clears its field and
        // toggles the keyboard once.
        this.usrIdInput.setOnClickListener(new ClearUsrIdClick(this));
        this.usrPsInput.setOnClickListener(new ClearUsrPsClick(this));
        this.submitButton.setOnClickListener(new DismissSubmitClick(this));
        this.cancelButton.setOnClickListener(new DismissCancelClick(this));
    }

    /**
     * As in CardDialog, focus moving on either field hides the keyboard using the shared window
     * token, and the buttons show focus by their text color.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.change_id_input:
                this.inputManager.hideSoftInputFromWindow(this.usrPsInput.getWindowToken(), 0);
                break;
            case R.id.change_ps_input:
                this.inputManager.hideSoftInputFromWindow(this.usrPsInput.getWindowToken(), 0);
                break;
            case R.id.change_ps_submit:
                if (b) {
                    this.submitButton.setTextColor(Color.parseColor("#fef4a4"));
                } else {
                    this.submitButton.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case R.id.change_ps_cancel:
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
     * A blank field is replaced before the submit check. The stored value is read only for its
     * length, which goes to Utils.genDiffNum. For example, a blank ID with a stored ID of 8
     * characters gives genDiffNum(8), and with none stored gives genDiffNum(5); a blank password
     * with none stored gives genDiffNum(8).
     */
    @Override
    public void onStop() {
        super.onStop();
        String usrId = this.usrIdInput.getText().toString().trim();
        String usrPs = this.usrPsInput.getText().toString().trim();
        if (TextUtils.isEmpty(usrId)) {
            usrId = UsrInfo.Ins().getUsrID();
            MLog.d("CardDialog", "userId=" + usrId);
            int idLen = TextUtils.isEmpty(usrId) ? 5 : usrId.length();
            usrId = Utils.genDiffNum(idLen);
        }
        if (TextUtils.isEmpty(usrPs)) {
            usrPs = UsrInfo.Ins().getUsrPS();
            // The password itself is never logged, only whether one is stored.
            MLog.d("CardDialog", "usrPs=" + (TextUtils.isEmpty(usrPs) ? "" : "***"));
            int psLen = TextUtils.isEmpty(usrPs) ? 8 : usrPs.length();
            usrPs = Utils.genDiffNum(psLen);
        }
        // Without a listener or a submit nothing is saved, and the generated values are dropped.
        if (null != this.resultListener && this.submitted) {
            // the result is handled through MainActivity's callback
            MainActivity.ResultHandler handler = ((MainResultCallback) this.resultListener).handler;
            MLog.d("HelloTV51/Main", "id = " + usrId);
            // The ID and password are stored first, so the login that follows uses the new values.
            UsrInfo info = UsrInfo.Ins();
            info.setUsrID(usrId);
            info.setUsrPS(usrPs);
            MainActivity.getController(handler.activity).login(handler.activity, true);
        }
        // The fields are cleared whether or not anything was saved.
        this.usrIdInput.setText("");
        this.usrPsInput.setText("");
    }

    /**
     * Back does only what the base dialog does, and that close still reaches onStop.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setOnResultListener(PsResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * A marker type with no members. The listener actually set has to be a MainResultCallback.
     */
    public interface PsResultListener {}
}
