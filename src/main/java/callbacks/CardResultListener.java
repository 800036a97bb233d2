package callbacks;

import android.content.Context;
import android.text.TextUtils;

import com.android.hellotv.R;
import android.os.Handler;
import com.utils.AppMain;

import app.video.AppState;
import ui.dialog.CardDialog;

/**
 * The CR VOD activity's (MainActivity.MainHandler's) card dialog result (kind 0, the only kind): a submitted card goes to the
 * account core as the launcher's does; the account's answer then comes back through onAct.
 */
public final class CardResultListener implements CardDialog.CardResultListener {
    public final Handler handler;
    public final int kind;

    public CardResultListener(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onCardResult(Context context, String cardId, String cardPs, boolean submitted) {
        if (submitted) {
            // The toast appears on every submit, even when the condition below starts no pay task.
            AppMain.showToast(AppMain.res().getString(R.string.paying));
        }
        // As on the launcher: a submitted card is paid when filled, and so is an empty one while not
        // activated; cancel and back pay nothing.
        if (submitted && ((!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(cardPs)) || !AppState.getInstance().isActivated())) {
            // The application context is passed on instead of the caller's.
            AppState.getInstance().startPayTask(context.getApplicationContext(), cardId, cardPs);
        }
    }
}
