package com.evdarex.sliao.ui.room.games.eggs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lsx.siyu.R;

/**
 * The golden-egg game's rules, opened from the explain button of RoomGoldenEggActivity.
 */
public class EggExplainDialog extends DialogFragment {

    public static EggExplainDialog newInstance() {
        return new EggExplainDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.app_room_games_eggs_explain_title)
                .setMessage(R.string.app_room_games_eggs_explain)
                .setPositiveButton(R.string.app_room_games_eggs_explain_ok, null)
                .create();
    }
}
