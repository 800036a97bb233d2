package app.detail2;

import com.android.hellotv.R;

// Sets the control bar title, adding the episode index when there is more than one episode.
public final class SeekbarTitleUpdater implements Runnable{
	public final VodDetailFragment player;
	public final int count;
	public final String title;
	public final int position;
	public SeekbarTitleUpdater
	(VodDetailFragment fragment,int seriesCount, String ctrlTitle, int index){
		player = fragment;
		count = seriesCount;
		title = ctrlTitle;
		position = index;
	}

	@Override
	public final void run() {
		try {
			String txt ;
			// With a single episode only the plain title is shown.
			if(count>1) {
				txt = player
						.getString(R.string.detail_seekbar_title_fmt,
								this.title, this.position);
			}
			else{
				txt = this.title;

			}
			player.controlTitle.setText(txt);
			// Exceptions are caught and printed so a failed title update does not stop the posted
			// task.
			player.controlTitle.invalidate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
