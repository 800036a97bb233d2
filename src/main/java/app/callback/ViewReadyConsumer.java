package app.callback;

import android.view.View;

import com.rendara.utils.MLog;

import io.reactivex.functions.Consumer;

/**
 * Receives the first home button once it has been measured.
 */
public class ViewReadyConsumer implements Consumer<View> {
    @Override
    public void accept(View view) {
        // Only logs the measured size; the view itself is not changed.
        MLog.d("ViewReadyConsumer", "first button ready " + view.getWidth() + "x" + view.getHeight());
    }
}
