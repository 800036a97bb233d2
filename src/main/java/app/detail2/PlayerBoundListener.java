/*
 * Holds the detail fragment as a PlayerListener and declares no methods of its own.
 */
package app.detail2;

import app.listener.PlayerListener;

public final class PlayerBoundListener implements PlayerListener{
	public final VodDetailFragment player;
	public PlayerBoundListener(VodDetailFragment fragment){
		player = fragment;
	}
}
