/*
 * Refills the fragment's shared sub menu when a category entry is clicked. It reads the category
 * label from menuAdapter and compares it with string resources to pick the option list. It then
 * records the matching subMenuCategory, which OptionClickListener later uses to route option
 * clicks. The fragment's auto-hide message is cancelled first and sent again with 8000L at the
 * end, around the update.
 */
package app.detail2;

import app.detail.StringUtils;
import app.recycler.OnItemClickListener;
import com.android.hellotv.R;
import com.vallarex.playback.PlaybackTask;
import com.rendara.utils.Utils;
import com.utils.AppMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Listener for the category single-click.
public final class CategoryClickListener  implements OnItemClickListener  {
	/**
	 * The fragment whose adapters, handler and selection state this listener reads and changes.
	 */
	public final VodDetailFragment player;
	public CategoryClickListener(VodDetailFragment fragment){
		player = fragment;
	}
	/**
	 * Unlike the focus and select listeners, this one has no audio track branch, so clicking that
	 * category keeps the previous items and subMenuCategory.
	 */
	@SuppressWarnings("StringComparison")
	@Override
	public final void onItemClick(int adapterIndex)
	{
		// highlight the option chosen earlier for this category, if any.
		player.subMenuAdapter.setSelectedPos(
				(player.trackSelections[adapterIndex] == null)?-1:player.trackSelections[adapterIndex]);

		// delete the auto-hiding events if having created.
		Utils.removeMsg(player.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW);

		// The cast expects every menuAdapter item to be a String; any other item type throws
		// ClassCastException here.
		String item = (String)player.menuAdapter.getItem(adapterIndex);

		if (StringUtils.equalsResString(R.string.episode, item)) {
			List<String> episodes = new ArrayList<>();
			// Episodes are listed as 1-based numbers: a getPlayUrlNum() of 3 gives "1", "2", "3",
			// and zero gives an empty sub menu.
			for (int i = 0; i < player.detail.getPlayUrlNum(); i++)
				episodes.add(String.valueOf(i + 1));
			player.subMenuAdapter.setItems(episodes);
			player.subMenuCategory =AppMain.res().getString(R.string.episode);
		} else if (StringUtils.equalsResString(R.string.subtitle, item)) {
			List<String> titles = Arrays.asList(
					AppMain.res().getStringArray(R.array.sub_title_arr));
			player.subMenuAdapter.setItems(titles);
			player.subMenuCategory =AppMain.res().getString(R.string.subtitle);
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

		// The click passes type 6 to PlaybackTask, where the select and focus listeners pass 5 and
		// 4. Posting runs the task after this call returns, once the new items are set.
		player.subMenuGrid.post(new  PlaybackTask(this, adapterIndex, 6));
		// restart the hiding tips:
		Utils.sendMsg(player.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW, 8000L);
	}

}
