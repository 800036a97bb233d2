package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.hellotv.R;
import com.models.crvod.base.BaseActivity;
import com.rendara.utils.Utils;

import app.video.AppState;

/**
 * The CR VOD activity's first screen: "Enter" goes on to the VOD home (message 48) when the
 * account is active, else opens the card dialog (26); "Card" opens the card dialog.
 */
public class EntryFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cr_vod_entry_fragment, container, false);
        View enter = root.findViewById(R.id.cr_vod_entry_enter);
        enter.setOnClickListener(this);
        root.findViewById(R.id.cr_vod_entry_card).setOnClickListener(this);
        // Enter takes the initial focus, so D-pad moves start from it.
        enter.requestFocus();
        return root;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // Does nothing when detached or hosted by another activity, because the messages go to
        // BaseActivity's handler.
        if (!(activity instanceof BaseActivity)) return;
        // Card always sends 26 whatever the account state. Enter sends 48 only for an active
        // account.
        boolean toMain = v.getId() == R.id.cr_vod_entry_enter && AppState.getInstance().isAct();
        Utils.sendMsg(((BaseActivity) activity).getHandler(), toMain ? 48 : 26);
    }
}
