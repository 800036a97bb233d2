/*
 * Keeps the sub menu in step with the focused category of the fragment's menu. On focus gain it
 * rebuilds the options from string arrays, the episode count or the audio tracks, and stores the
 * matching subMenuCategory. It also restarts the auto-hide message around that update. On focus
 * loss it only restores the highlighted option and, in full screen, schedules a TaskDispatcher on
 * the video view.
 */
package app.detail2;

import android.view.View;

import app.detail.StringUtils;
import app.detail.TaskDispatcher;
import app.listener.OnCategoryChangeListener;
import com.android.hellotv.R;
import com.vallarex.playback.PlaybackTask;
import com.rendara.utils.Utils;
import com.models.vod.datas.DetailsRvItem;
import com.utils.AppMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Listener for the category focus get or lost.
public final class CategoryFocusListener implements OnCategoryChangeListener {
	public final VodDetailFragment player;
	public CategoryFocusListener(VodDetailFragment fragment){
		player = fragment;
	}

	@SuppressWarnings("StringComparison")
	@Override
	public final void onCategoryChanged(int adapterIndex, boolean hasFocus) {
		// highlight the option chosen earlier for this category, if any.
		player.subMenuAdapter.setSelectedPos(
				(player.trackSelections[adapterIndex] == null)?-1:player.trackSelections[adapterIndex]);

		// setSelectedPos above runs for both gain and loss, so the remembered option is
		// highlighted even when focus leaves.
		if (hasFocus) {
			// delete the auto-hiding events if having created.
			Utils.removeMsg(player.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW);

			// The label is compared only against resource strings, so a label matching none of
			// them leaves the previous items and subMenuCategory in place.
			final String item = (String)player.menuAdapter.getItem(adapterIndex);

			// fill the sub menu with the options of the focused category.
			if (StringUtils.equalsResString(R.string.episode, item)) {
				List<String> episodes = new ArrayList<>();
				for (int i = 0; i < player.detail.getPlayUrlNum(); i++)
					episodes.add(String.valueOf(i + 1));
				player.subMenuAdapter.setItems(episodes);
				// subMenuCategory records which category the sub menu shows; OptionClickListener compares
				// it against the same string resources.
				player.subMenuCategory =AppMain.res().getString(R.string.episode);
			} else if (StringUtils.equalsResString(R.string.subtitle, item)) {
				List<String> titles = Arrays.asList(
						AppMain.res().getStringArray(R.array.sub_title_arr));
				player.subMenuAdapter.setItems(titles);
				player.subMenuCategory =AppMain.res().getString(R.string.subtitle);
			} else if (StringUtils.equalsResString(R.string.audio_track, item)) {
				// Audio options show each track's key in audioTracks order. OptionClickListener
				// reads the track at the same position, so the two orders must match.
				List<String> tracks = new ArrayList<>();
				for (DetailsRvItem track : player.audioTracks)
					tracks.add(track.getKey());
				player.subMenuAdapter.setItems(tracks);
				player.subMenuCategory =AppMain.res().getString(R.string.audio_track);
			} else if (StringUtils.equalsResString(R.string.ratio, item)) {
				List<String> resolutions = Arrays.asList(
						AppMain.res().getStringArray(R.array.resolution_arr));
				player.subMenuAdapter.setItems(resolutions);
				player.subMenuCategory =AppMain.res().getString(R.string.ratio);
			} else if (StringUtils.equalsResString(R.string.speed, item)) {
				List<String> speeds = Arrays.asList(
						AppMain.res().getStringArray(R.array.speed_arr));
				player.subMenuAdapter.setItems(speeds);
				player.subMenuCategory = AppMain.res().getString(R.string.speed);
			} else if (StringUtils.equalsResString(R.string.decoder_mode, item)) {
				List<String> modes = Arrays.asList(
						AppMain.res().getStringArray(R.array.decode_arr));
				player.subMenuAdapter.setItems(modes);
				player.subMenuCategory = AppMain.res().getString(R.string.decoder_mode);
			}


			// Type 4 marks the focus case for PlaybackTask; the post runs after this method
			// returns.
			player.subMenuGrid.post(new  PlaybackTask(this, adapterIndex, 4));
			// restart the hiding tips:
			Utils.sendMsg(player.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW, 8000L);
		}
		else {
			View fragmentView = player.videoView;
			// Both a non-null video view and full screen are needed; the dispatcher with type 5
			// then runs 100 ms later through the view's message queue.
			if (fragmentView != null && player.fullScreen) {
				fragmentView.postDelayed(new TaskDispatcher(this,5), 100);
			}
		}

	}



}
