/*
 * On confirm, shows an emptying progress message and starts a favourite update for the selected
 * kind with no movie, passing the fragment's loadHandler. It then dismisses the dialog.
 */
package app.detail2;

import android.content.DialogInterface;

import app.data.MovieLoader;
import com.android.hellotv.R;

public final  class EmptyRecordListener
		implements DialogInterface.OnClickListener{
	public final FavHistoryFragment fragment;
	public EmptyRecordListener(FavHistoryFragment favHistoryFragment){
		this.fragment = favHistoryFragment;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.showProgress(this.fragment.getString(R.string.emptying));
		MovieLoader.getInstance().startFavUpdate(this.fragment.getContext(),
				this.fragment.kindAdapter.getSelectedKind(), null,
				false, false, this.fragment.loadHandler);
		dialog.dismiss();
	}
}
