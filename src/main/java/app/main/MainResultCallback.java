package app.main;

import com.renbevia.MainActivity;

import ui.dialog.CardDialog;
import ui.dialog.ChangePsDialog;

/**
 * Result listener of the main screen's card and account dialogs; the dialogs reach the main
 * screen through its handler.
 */
public final class MainResultCallback implements CardDialog.CardResultListener, ChangePsDialog.PsResultListener {
    /**
     * One instance serves both the card and the account dialog, and both share this handler.
     */
    public final MainActivity.ResultHandler handler;

    public MainResultCallback(MainActivity.ResultHandler handler) {
        this.handler = handler;
    }
}
