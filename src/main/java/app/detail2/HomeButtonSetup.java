/*
 * Wires the home tiles and emits the first one once it has a width. For each of the nine tile ids,
 * it looks up the button in the fragment's rootLayout and tags it with the matching kind and title
 * from two string arrays. It then attaches the fragment's shared click and focus listeners and
 * stores the button in imageButtons, where HomeClickListener later reads the tags to choose a
 * page. It needs rootLayout, clickListener and focusListener to be set before subscription, which
 * onCreateView ensures.
 */
package app.detail2;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.hellotv.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class HomeButtonSetup implements ObservableOnSubscribe<View> {

    public final HomeFragment screen;

    public HomeButtonSetup(HomeFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void subscribe(ObservableEmitter<View> emitter) {
        Resources res = screen.getResources();
        final int[] btnIds = {
                R.id.home_page_root_v,
                R.id.home_page_root_v1,
                R.id.home_page_root_v2,
                R.id.home_page_root_v3,
                R.id.home_page_root_v4,
                R.id.home_page_root_v5,
                R.id.home_page_root_v6,
                R.id.home_page_malay_drama_img_v,
                R.id.home_page_malay_film_img_v,
        };
        screen.imageButtons = new ImageButton[btnIds.length];
        String[] tags = res.getStringArray(R.array.home_view_tag_arr);
        String[] titles = res.getStringArray(R.array.home_view_title_arr);
        // Both string arrays are indexed by tile position, so each needs at least as many entries
        // as btnIds, or tags[i] and titles[i] throw.
        for (int i = 0; i < btnIds.length; ++i) {
            final ImageButton v = screen.rootLayout.findViewById(btnIds[i]);
            v.setTag(R.id.home_kind_tag, tags[i]);
            v.setTag(R.id.home_kind_title, titles[i]);
            v.setOnClickListener(screen.clickListener);
            v.setOnFocusChangeListener(screen.focusListener);
            // the tile's word lies over it (home_page); views are changed on the UI thread
            final TextView word = (TextView) ((ViewGroup) v.getParent()).getChildAt(1);
            final String title = titles[i];
            word.post(() -> word.setText(title));
            screen.imageButtons[i] = v;
        }
        ImageButton btn = screen.imageButtons[0];
        // busy-wait until the first button has been measured
        while (btn.getWidth() <= 0) {
        }
        btn.getWidth();
        // Emission and completion are each skipped if the subscriber has already disposed, so a
        // cancelled chain delivers nothing.
        if (!emitter.isDisposed()) {
            emitter.onNext(btn);
        }
        if (!emitter.isDisposed()) {
            try {
                emitter.onComplete();
            } finally {
                DisposableHelper.dispose((AtomicReference<Disposable>) emitter);
            }
        }
    }
}
