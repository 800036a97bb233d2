/*
 * On confirm, shows a progress message and looks up the movie at the adapter's selectedIndex. It
 * then starts a MovieLoader favourite update for the selected kind with the fragment's loadHandler
 * and dismisses the dialog.
 */
package app.detail2;

import android.content.Context;
import android.content.DialogInterface;

import app.adapter.MovieAdapter;
import app.data.MovieLoader;
import com.android.hellotv.R;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

public final  class DeleteMovieListener
		implements DialogInterface.OnClickListener{
	public final FavHistoryFragment fragment;
	public DeleteMovieListener(FavHistoryFragment favHistoryFragment){
		this.fragment = favHistoryFragment;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.showProgress(this.fragment.getString(R.string.deling));
		MovieLoader loader = MovieLoader.getInstance();
		Context context = this.fragment.getContext();
		VODKind kind = this.fragment.kindAdapter.getSelectedKind();
		MovieAdapter movieAdapter = this.fragment.movieAdapter;
		int pos = movieAdapter.selectedIndex;
		VODMovie movie = null;
		// An out-of-range selectedIndex, such as -1, makes get throw and leaves movie null; the
		// call then gets the same arguments EmptyRecordListener passes.
		try {
			movie = movieAdapter.movies.get(pos);
		} catch (Exception e) {
			// no movie at that position; the update goes on with null
		}
		loader.startFavUpdate(context, kind, movie,
				false, false, this.fragment.loadHandler);

		dialog.dismiss();
	}


}
