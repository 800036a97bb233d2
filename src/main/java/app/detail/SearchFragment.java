/*
 * Runs a search on every edit of the input and shows the found movies in a six-column grid. Each
 * change is trimmed and passed to search, which empties the grid for empty text and otherwise asks
 * VodLoader with a VODKind page and the ResultHandler. The handler runs on the main looper, takes
 * only messages with what 30, and fills the grid and page label from the message's bundle.
 * execExDestroy drops pending messages and detaches the handler from the fragment.
 */
package app.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.models.crvod.newvod.MainActivity;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import java.util.List;

import adapters.ContentAdapter;
import app.base.BaseFragment;
import app.data.VodLoader;
import listener.ItemSelectListener;
import support.ActivityTracker;

/**
 * The CR VOD search screen: the movies whose name (or its initials) holds the typed text, from
 * the VOD host, in a grid; a movie opens its detail.
 */
public class SearchFragment extends BaseFragment implements ItemSelectListener {
    public EditText input;
    public TextView pageText;
    public RecyclerView list;
    public ContentAdapter adapter;
    public ResultHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.cr_vod_search_fragment, container, false);
        // Created before the watcher is added, so the first search already has a handler to pass.
        handler = new ResultHandler(this);
        input = root.findViewById(R.id.cr_vod_search_input);
        pageText = root.findViewById(R.id.cr_vod_search_page);
        list = root.findViewById(R.id.cr_vod_search_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 6));
        adapter = new ContentAdapter(list);
        adapter.addRvItemListener(this);
        list.setAdapter(adapter);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes blank input empty: typing only spaces gives "" and clears the
                // grid instead of searching.
                search(s.toString().trim());
            }
        });
        // The input takes the focus first, so typing goes straight to it.
        input.requestFocus();
        return root;
    }

    /** Searches the first page for the text; empty text empties the grid. */
    public void search(String keyword) {
        if (keyword.isEmpty()) {
            showMovies(null);
            return;
        }
        VODKind page = new VODKind();
        page.setPid(1);
        VodLoader.getInstance().search(page, getContext(), handler, 1, keyword);
    }

    public void showMovies(List<VODMovie> movies) {
        adapter.movies = movies;
        // A null list, as for empty text, leaves count 0 and an empty grid.
        adapter.count = movies == null ? 0 : movies.size();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int position) {
        adapter.selected = position;
    }

    @Override
    public void onDirectionKey(int position, int keyCode) {
    }

    @Override
    public void onItemClick(View itemView, int position) {
        FragmentActivity activity = getActivity();
        // Positions outside the current results, such as -1, are ignored.
        if (adapter.movies == null || position < 0 || position >= adapter.count) return;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeFragment(VodDetailFragment.newInstance(getContext(), adapter.movies.get(position)));
        }
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        ActivityTracker.getInstance().unregister(this);
        if (handler != null) {
            // null removes every pending message and callback of this handler; with fragment null,
            // any message that still arrives returns at once.
            handler.removeCallbacksAndMessages(null);
            handler.fragment = null;
        }
    }

    /** The search results (30). */
    public static final class ResultHandler extends Handler {
        public SearchFragment fragment;

        public ResultHandler(SearchFragment fragment) {
            // The main looper lets handleMessage change the grid and the label directly.
            super(Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment == null || msg.what != 30) return;
            Bundle data = msg.getData();
            // A missing key gives null, which showMovies shows as an empty grid.
            List<VODMovie> movies = data.getParcelableArrayList(fragment.getString(R.string.load_datas));
            fragment.showMovies(movies);
            fragment.pageText.setText(data.getString(fragment.getString(R.string.page_info_key)));
        }
    }
}
