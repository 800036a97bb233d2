/*
 * Rebuilds the sub menu when a category entry becomes selected, with the same branches as the
 * focus listener, audio tracks included. A call with selected false only re-highlights the option
 * stored in trackSelections for that index and changes nothing else. On selection it cancels the
 * pending auto-hide message and fills the options. It then posts a PlaybackTask with type 5 and
 * sends the auto-hide message again with 8000L.
 */
package app.detail2;

import app.detail.StringUtils;
import app.listener.OnCategoryChangeListener;
import com.android.hellotv.R;
import com.vallarex.playback.PlaybackTask;
import com.rendara.utils.Utils;
import com.models.vod.datas.DetailsRvItem;
import com.utils.AppMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Fills the sub menu with the options of the selected category.
public final class CategorySelectListener  implements OnCategoryChangeListener {
	/**
	 * The fragment whose adapters, handler and selection state are read and written; it is set
	 * once in the constructor.
	 */
	public final VodDetailFragment player;
	public CategorySelectListener(VodDetailFragment fragment){
		player = fragment;
	}

	/**
	 * trackSelections holds boxed values where null means no option was chosen yet, shown as
	 * position -1; adapterIndex must be within its length.
	 */
	@SuppressWarnings("StringComparison")
	@Override
	public final void onCategoryChanged(int adapterIndex, boolean selected) {
		// highlight the option chosen earlier for this category, if any.
		player.subMenuAdapter.setSelectedPos(
				(player.trackSelections[adapterIndex] == null)?-1:player.trackSelections[adapterIndex]);

		if (selected) {
			// delete the auto-hiding events if having created.
			Utils.removeMsg(player.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW);

			String item = (String)player.menuAdapter.getItem(adapterIndex);

			// Each branch sets both the items and subMenuCategory, which must match because clicks on an
			// option are routed by subMenuCategory.
			if (StringUtils.equalsResString(R.string.episode, item)) {
				List<String> episodes = new ArrayList<>();
				// For a detail with 2 play URLs the options are "1" and "2"; OptionClickListener
				// subtracts one from the label to get the play position.
				for (int i = 0; i < player.detail.getPlayUrlNum(); i++)
					episodes.add(String.valueOf(i + 1));
				player.subMenuAdapter.setItems(episodes);
				player.subMenuCategory =AppMain.res().getString(R.string.episode);
			} else if (StringUtils.equalsResString(R.string.subtitle, item)) {
				List<String> titles = Arrays.asList(
						AppMain.res().getStringArray(R.array.sub_title_arr));
				player.subMenuAdapter.setItems(titles);
				player.subMenuCategory =AppMain.res().getString(R.string.subtitle);
			} else if (StringUtils.equalsResString(R.string.audio_track, item)) {
				List<String> tracks = new ArrayList<>();
				// Track keys become the labels in audioTracks order, so a sub menu position equals
				// an audioTracks index.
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

			// Posting defers the task until after the new items and selection have been applied.
			player.subMenuGrid.post(new  PlaybackTask(this, adapterIndex, 5));
			// restart the hiding tips:
			Utils.sendMsg(player.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW, 8000L);
		}

	}



}
