/*
 * Runs one of four UI tasks chosen by taskType, casting target and payload to the types that case
 * expects. Type 0 focuses the menu grid for a clicked button, 1 downloads and parses a subtitle
 * file, 2 fills MainActivity's banner with titles, and any other value shows EPG data. A target or
 * payload of the wrong type for the chosen case throws ClassCastException. Case 1 hands its result
 * or error to the main thread through RequestManager's executor.
 */
package app.detail2;

import android.util.SparseArray;
import android.view.View;

import app.adapter.MenuAdapter;
import app.banner.BannerItem;
import app.executor.RequestManager;
import app.subtitle.ErrorDispatcher;
import app.subtitle.ResultDispatcher;
import app.subtitle.SubtitleConstants;
import vodbase.FocusUtils;
import com.android.hellotv.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendara.utils.Utils;
import com.renbevia.MainActivity;
import com.renbevia.playback.PlaybackAct;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

// Runs one of several small UI tasks, chosen by taskType.
public final class UiTaskRunnable implements Runnable{
	public final int taskType;
	public final Object target;
	public final Object payload;
	public UiTaskRunnable
	(Object target, Object payload, int type){
		this.taskType = type;
		this.target = target;
		this.payload = payload;
	}
	@Override public final void run() {
		switch (taskType){
			case 0:
				VodDetailFragment.ClickListener listener =
						(VodDetailFragment.ClickListener)this.target;
				View view = (View)this.payload;
				FocusUtils.applyFocus(listener.fragment.menuGrid, true, true);
				Utils.sendMsg(listener.fragment.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW, 8000L);
				// pick the menu entry that belongs to the clicked button
				int adapterIndex = 2;
				if (view.getId() == R.id.subtitile) {
					adapterIndex = 0;
				} else if (view.getId() == R.id.ratio) {
					adapterIndex = 1;
				}

				// selectedPos is set before the view holder lookup, which reads it back.
				listener.fragment.menuAdapter.selectedPos = adapterIndex;
				MenuAdapter clickedAdapter = listener.fragment.menuAdapter;
				BaseViewHolder viewHolder =
						(BaseViewHolder) clickedAdapter.recyclerView.findViewHolderForAdapterPosition(clickedAdapter.selectedPos);
				if (viewHolder != null) {
					viewHolder.itemView.setActivated(true);
				}
				break;
			case 1:
				// download and parse a subtitle file, then report back on the main thread
				String url = (String)this.target;
				SubtitleConstants.Callback callback =
						(SubtitleConstants.Callback)this.payload;
				try {
					URL path = new URL(url);
					// parse gets the stream and the URL's path; a malformed URL, a failed
					// connection or a parse error all end in the catch below.
					TreeMap subs = SubtitleConstants.parse(path.openStream(), path.getPath()).captions;
					// TreeMap values come out in ascending key order, so the captions stay sorted
					// by key; a null map gives a null list.
					ArrayList captions = subs == null ? null : new ArrayList<>(subs.values());
					// A null callback still downloads and parses the file but reports nothing.
					if (callback != null) {
						ResultDispatcher task = new ResultDispatcher(callback, captions, 1);
						RequestManager.getInstance().executor.postToMain(task);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (callback != null) {
						ErrorDispatcher task = new ErrorDispatcher(callback, ex, 1);
						RequestManager.getInstance().executor.postToMain(task);
					}
				}
				break;
			case 2:
				MainActivity.MainActListener actListener =
						(MainActivity.MainActListener)this.target;
				List titles = (List)this.payload;
				final  MainActivity activity = actListener.activity;
				// Autoplay is stopped even when the title list turns out to be empty.
				if (activity != null && MainActivity.getXBanner(activity) != null) {
					MainActivity.getXBanner(actListener.activity).stopAutoPlay();
				}
				int length;
				if (titles == null) {
					length = 0;
				} else {
					length = titles.size();
				}
				// A null or empty list leaves the banner's data as it was.
				if (length != 0) {
					List<BannerItem> data = new ArrayList<>(length);
					for(int i = 0; i < length && titles != null; ++i) {
						BannerItem item = new BannerItem();
						item.title = (String) titles.get(i);
						// Every entry gets type 2 and only a title.
						item.type = 2;
						data.add(item);
					}

					final MainActivity activity1 = actListener.activity;
					if (activity1 != null && MainActivity.getXBanner(activity1) != null) {
						MainActivity.getXBanner(actListener.activity).setBannerData(data);
					}
				}
				break;
			default:
				PlaybackAct.EpgListener epgListener =
						(PlaybackAct.EpgListener)this.target;
				SparseArray datas = (SparseArray)this.payload;
				final PlaybackAct act = epgListener.act;
				// With no activity, neither the loading bar nor the EPG list changes.
				if (act != null) {
					PlaybackAct.getLoadingBar(act).setVisibility(View.GONE);
					PlaybackAct.getEpgAdapter(epgListener.act).setDatas(datas);
				}
				break;
		}
	}
}
