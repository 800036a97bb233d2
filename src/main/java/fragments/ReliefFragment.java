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
 * The disclaimer screen, shown first when the cr_vod_relief_flag setting is on: "Agree" goes on
 * to the VOD home (message 48) when the account is active, else opens the card dialog (26).
 */
public class ReliefFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cr_vod_relief_fragment, container, false);
        View agree = root.findViewById(R.id.cr_vod_relief_agree);
        agree.setOnClickListener(this);
        // Agree takes the initial focus; it is the only view here given a click listener.
        agree.requestFocus();
        return root;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // Does nothing when detached or hosted by another activity, because the message needs
        // BaseActivity's handler.
        if (!(activity instanceof BaseActivity)) return;
        // The clicked view isn't checked; the account state alone picks 48 or 26.
        Utils.sendMsg(((BaseActivity) activity).getHandler(), AppState.getInstance().isAct() ? 48 : 26);
    }
}
