/*
 * Applies a clicked sub menu option to the player, routed by the fragment's subMenuCategory
 * string. For that reason, the option lists and subMenuCategory set by the category listeners must
 * match. Subtitle, audio track, ratio, speed, decoder mode and episode each have a branch, and an
 * unknown category falls through to the shared tail. That tail stores the clicked position in
 * trackSelections and sends the auto-hide message.
 */
package app.detail2;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.data.VodLoader;
import app.detail.StringUtils;
import app.menu.SubtitleSettingsDialogFragment;
import app.moviedb.MovieDbManager;
import app.recycler.OnItemClickListener;
import app.util.PlayerSettings;
import com.android.hellotv.R;
import com.vallarex.NewVod.datas.LocalMovie;
import com.vallarex.NewVod.datas.MovieDetail;
import com.vallarex.NewVod.utils.ClassExists;
import com.rendara.utils.Utils;
import com.models.vod.views.subtitle.widget.SimpleSubtitleView;
import com.utils.AppMain;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

// Handles a click on an option of the sub menu, applying it to the category that is shown.
public final class OptionClickListener implements OnItemClickListener {
	public final VodDetailFragment player;
	public OptionClickListener(VodDetailFragment fragment){
		player = fragment;
	}

	@SuppressWarnings("StringComparison")
	@Override
	public final void onItemClick(int adapterIndex) {
		// for subtitle, 2 cases to process.
		if (StringUtils.equalsResString(R.string.subtitle, player.subMenuCategory)) {
			if (player.subtitleListener != null) {
				// the last entry opens the subtitle settings
				if (adapterIndex == (player.subMenuAdapter.getItemCount() - 1)) {
					FragmentActivity activity = player.getActivity();
					if (activity != null) {
						SimpleSubtitleView subtitleView = player.subtitleView;
						SubtitleSettingsDialogFragment fragment = new SubtitleSettingsDialogFragment(subtitleView);
						FragmentManager fm = activity.getSupportFragmentManager();
						fragment.show(fm, "SubSetMainPage");
					}
				} else {
					String selectedName = (String) player.subMenuAdapter.getItem(adapterIndex);
					// sub_val_arr is read by position, so it must list values in the same order as
					// sub_title_arr; for example, the second title maps to resPool[1].
					String[] resPool = AppMain.res().getStringArray(R.array.sub_val_arr);
					String selectedUrl = resPool[adapterIndex];
					player.subtitleListener.onSubtitleSelected(selectedName,selectedUrl);
				}


			}
		} else if (StringUtils.equalsResString(R.string.audio_track, player.subMenuCategory)) {
			if (player.audioTracks != null && adapterIndex < player.audioTracks.size())
			{
				// The track's value must be an integer string; otherwise Integer.parseInt throws
				// NumberFormatException before anything is stored.
				int index = Integer.parseInt(player.audioTracks.get(adapterIndex).getVal());
				IjkMediaPlayer mediaPlayer = app.util.MediaPlayerCompat.getIjkMediaPlayer(player.videoView.mediaPlayer);
				// When no IjkMediaPlayer is obtained, the track choice is only remembered and not
				// applied.
				if (null != mediaPlayer)
					mediaPlayer.selectTrack(index);
			}


		} else if (StringUtils.equalsResString(R.string.ratio, player.subMenuCategory)) {
			String value = (String) player.subMenuAdapter.getItem(adapterIndex);
			VodDetailFragment.switchRatio(player, value);
		} else if (StringUtils.equalsResString(R.string.speed, player.subMenuCategory)) {
			String value = (String) player.subMenuAdapter.getItem(adapterIndex);
			// Only these four labels change the speed; any other entry of speed_arr leaves it as
			// it is.
			if ("0.75X".equals(value))
			{
				player.videoView.setSpeed(0.75f);
			} else if ("1.0X".equals(value))
			{
				player.videoView.setSpeed(1.0f);
			}
			else if ("1.25X".equals(value))
			{
				player.videoView.setSpeed(1.25f);
			}
			else if ("1.5X".equals(value))
			{
				player.videoView.setSpeed(1.5f);
			}
		} else if (StringUtils.equalsResString(R.string.decoder_mode, player.subMenuCategory)) {
			String value = (String) player.subMenuAdapter.getItem(adapterIndex);
			// Values are matched against hw_dec and sf_dec; any other value changes nothing and
			// posts no reload message.
			if (StringUtils.equalsResString(R.string.hw_dec, value))
			{
				PlayerSettings controller = player.videoView.settings;
				if (controller!=null) {
					controller.setUsingMediaCodec(true);
					controller.setUsingMediaCodecAutoRotate(true);
					// Both decoder branches post MSG_LOAD_MOVIE even when the settings are null.
					player.videoView.settings.setMediaCodecHandleResolutionChange(true);
				}
				Utils.sendMsg(player.handler, VodDetailFragment.MessageHandler.MSG_LOAD_MOVIE);
			} else if (StringUtils.equalsResString(R.string.sf_dec, value))
			{
				PlayerSettings controller = player.videoView.settings;
				if (controller!=null) {
					controller.setUsingMediaCodec(false);
					controller.setUsingMediaCodecAutoRotate(false);
					player.videoView.settings.setMediaCodecHandleResolutionChange(false);
				}
				Utils.sendMsg(player.handler, VodDetailFragment.MessageHandler.MSG_LOAD_MOVIE);
			}
		} else if (StringUtils.equalsResString(R.string.episode, player.subMenuCategory)) {
			String value = (String) player.subMenuAdapter.getItem(adapterIndex);
			// Labels are 1-based, so "3" gives play position 2.
			int pos = Integer.parseInt(value)-1;
			player.movie.setPlayPos(pos);
			VodDetailFragment.updateEpisodeTitle(player, pos);
			LocalMovie localMovie = MovieDbManager.instance.findLocalMovie(player.detail.getId());
			localMovie = ClassExists.LocalMovieExists(localMovie, player.detail);
			// Here adapterIndex indexes the play URL list directly, which relies on the sub menu
			// listing episodes in the same order as that list; a detail not cached has none.
			MovieDetail movieDetail = MovieDbManager.getInstance().findMovieDetail(player.detail.getId());
			if (movieDetail != null && movieDetail.getPlay_url() != null && adapterIndex < movieDetail.getPlay_url().size()) {
				localMovie.setPlayUrl(movieDetail.getPlay_url().get(adapterIndex).getPlay_url());
			}
			// setUrlIndex runs whether or not a cached play URL was found, so the saved history
			// always records the new position.
			localMovie.setUrlIndex(pos);
			MovieDbManager.getInstance().saveLocalHistory(localMovie);
			// movieUrl is cleared before playMovie is called with the updated movie and the
			// fragment's handler; subtitles are loaded again after it.
			player.movieUrl = null;
			VodLoader.getInstance().playMovie(player.getContext(), player.movie, player.detail, player.handler);
			VodDetailFragment.loadSubtitle(player);
		}

		// remember the chosen option of the current category, so it is highlighted again later.
		player.trackSelections[player.menuAdapter.selectedPos] = adapterIndex;
		// MSG_FINISH_VIEW drives the menu auto-hide handled by the fragment.
		Utils.sendMsg(player.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW);
	}

}
