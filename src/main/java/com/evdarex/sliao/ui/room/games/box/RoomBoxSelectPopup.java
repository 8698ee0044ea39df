/*
 * Shows a popup of four box filters. Tapping one reports that filter's title string resource to
 * the registered SelectListener and then closes the popup.
 */
package com.evdarex.sliao.ui.room.games.box;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lsx.siyu.R;

import razerdp.basepopup.BasePopupWindow;

public class RoomBoxSelectPopup extends BasePopupWindow {

    /**
     * Bound in onViewCreated from the popup layout, so these are null until the content view has
     * been created.
     */
    public TextView allBoxText, canOpenText, myCreateBoxText, myTryOpenText;

    /**
     * Must be set before the user can tap an option, because each click handler calls it without a
     * null check.
     */
    public SelectListener listener;

    public RoomBoxSelectPopup(Fragment context) {
        super(context);
        setContentView(R.layout.app_widget_room_treasure_box_popup);

    }

    /**
     * Looks up the four option views and wires each one to its own handler, so each option maps to
     * exactly one SelectListener method.
     */
    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        allBoxText = contentView.findViewById(R.id.tv_all_box);
        canOpenText = contentView.findViewById(R.id.tv_can_open);
        myCreateBoxText = contentView.findViewById(R.id.tv_my_create_box);
        myTryOpenText = contentView.findViewById(R.id.tv_my_try_open);
        allBoxText.setOnClickListener(this::onAllBoxClick);
        canOpenText.setOnClickListener(this::onCanOpenClick);
        myCreateBoxText.setOnClickListener(this::onMyCreateClick);
        myTryOpenText.setOnClickListener(this::onMyTryOpenClick);
    }

    /**
     * Reports the choice before dismissing. The value passed is a string resource id that the
     * caller can show as the current filter label.
     */
    private void onAllBoxClick(View view) {
        listener.onSelectAll(R.string.app_room_dialog_games_box_all);
        dismiss();
    }

    private void onCanOpenClick(View view) {
        listener.onSelectCanOpen(R.string.app_room_dialog_games_box_can_open);
        dismiss();
    }

    private void onMyCreateClick(View view) {
        listener.onSelectMyCreate(R.string.app_room_dialog_games_box_my_create);
        dismiss();
    }

    private void onMyTryOpenClick(View view) {
        listener.onSelectMyTryOpen(R.string.app_room_dialog_games_box_my_try_open);
        dismiss();
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the string resource id of the chosen option's title.
     */
    public interface SelectListener {

        void onSelectMyCreate(int title);

        void onSelectMyTryOpen(int title);

        void onSelectCanOpen(int title);

        void onSelectAll(int title);
    }
}
