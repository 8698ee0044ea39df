/*
 * Lets the user edit one profile text field, chosen by an integer type in the launch arguments: 0
 * is a nickname, 1 a signature, 2 an occupation. readArguments fills type, title and data, and
 * initView then sets up the action bar save menu, the hint, the length cap and the prefilled text
 * for that type, plus a clear icon that tracks whether the field is empty. The save menu listeners
 * are built with this activity, and the static dispatch methods give outside code a way into the
 * private click handlers, each of which runs the matching save method. A save trims the text,
 * rejects empty input, sends one field to UserRepository.updateUserProfile and closes the screen
 * once the update emits.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.StringUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.common.util.SensitiveWordFilter;
import app.display.DensityUtils;
import app.peltelor.repository.UserRepository;
import app.ui.listener.ModifyCommonFirstClick;
import app.ui.listener.ModifyCommonSecondClick;
import app.ui.listener.ModifyCommonThirdClick;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import com.uber.autodispose.AutoDispose;
import errors.ErrorConsumer;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;

public class ModifyCommonActivity extends BaseActivity {
    /**
     * The three keys are shared by createArguments, readArguments and onSaveInstanceState, so a
     * bundle from any of them has the same shape.
     */
    public static final String TYPE_KEY = ModifyCommonActivity.class.getName() + ".Type";
    public static final String TITLE_KEY = ModifyCommonActivity.class.getName() + ".title";
    public static final String DATA_KEY = ModifyCommonActivity.class.getName() + ".data";

    public CustomActionBar actionBar;
    public EditText editText;
    public ImageView ivClear;

    /**
     * Selects the branch in initView; a value outside 0 to 2 leaves the action bar without a save
     * menu and the field unconfigured, though the clear icon still works.
     */
    public int type;
    public String title;
    public String data;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_modify_nickname;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    /**
     * Falls back to the intent extras when no bundle is given. Bundle.getInt returns 0 for a
     * missing key, so a bundle without TYPE_KEY opens in nickname mode; missing strings come back
     * null, which initView treats as no prefill.
     */
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if(arguments == null) {
            arguments = getIntent().getExtras();
        }
        type=arguments.getInt(TYPE_KEY);
        data = arguments.getString(DATA_KEY);
        title = arguments.getString(TITLE_KEY);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        editText = findViewById(R.id.et_modify_name);
        ivClear = findViewById(R.id.iv_clear);
        // 0: nickname, 1: signature, 2: occupation
        switch (type) {
            case 0:
                actionBar.setStyleAndMenu(title, getString(R.string.app_common_save),new ModifyCommonFirstClick(this));
                actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
                actionBar.setMenuStyleColor(getResources().getColor(R.color.app_color_white));
                editText.setHint(R.string.app_mine_modify_nickname_input);
                // The filter also applies to setText, so a 12-character stored nickname is cut to
                // 8 when prefilled.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                if(data != null) {
                    editText.setText(data);
                    // Clamping to 8 matches the filtered text: for that 12-character value the
                    // cursor goes to position 8, the end, rather than 12, past it.
                    editText.setSelection(Math.min(data.length(),8));
                }
                break;
            case 1:
                actionBar.setStyleAndMenu(title, getString(R.string.app_common_save),new ModifyCommonSecondClick(this));
                actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
                actionBar.setMenuStyleColor(getResources().getColor(R.color.app_color_white));
                editText.setHint(R.string.app_mine_modify_sign_input_1);
                editText.setTextColor(getResources().getColor(R.color.app_color_white));
                editText.setBackgroundResource(R.drawable.app_stroke_white_corners_7dp);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                // The cast assumes the field's parent is a RelativeLayout; the signature gets 16dp
                // side margins and a 150dp tall box, converted to pixels for the device density.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dp2px(16f);
                layoutParams.rightMargin = DensityUtils.dp2px(16f);
                layoutParams.height = DensityUtils.dp2px(150f);
                editText.setLayoutParams(layoutParams);
                if(data != null) {
                    editText.setText(data);
                    editText.setSelection(Math.min(data.length(),20));
                }
                break;
            case 2:
                actionBar.setStyleAndMenu(title,getString(R.string.app_common_save),new ModifyCommonThirdClick(this));
                actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
                actionBar.setMenuStyleColor(getResources().getColor(R.color.app_color_white));
                editText.setHint(R.string.app_mine_modify_occupation_input);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                if (data != null) {
                    editText.setText(data);
                    editText.setSelection(Math.min(data.length(), 20));
                }
                break;
        }
        // Runs after any prefill so the icon's first state reflects the text already set.
        setupClearButton(editText, ivClear);
    }

    /**
     * Sets the icon's visibility once from the current text, then keeps it in step through a text
     * watcher, since the watcher only reacts to later edits. INVISIBLE rather than GONE keeps the
     * icon's space in the layout.
     */
    public void setupClearButton(EditText editText, View ivClear) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            ivClear.setVisibility(View.INVISIBLE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }

        ivClear.setOnClickListener((view)->{
            clearText(editText, view);
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Emptying the text fires the watcher added in setupClearButton, which hides the icon; focus
     * is then requested so the user can type again straight away.
     */
    public static void clearText(EditText editText, View view) {
        editText.setText("");
        editText.requestFocusFromTouch();
    }

    private void onSignClick(View view){
        saveSign();
    }

    /**
     * Static bridge to the private handler, which runs saveSign; the nickname and occupation
     * bridges below work the same way.
     */
    public static void dispatchSignClick(ModifyCommonActivity activity,View view){
        activity.onSignClick(view);
    }



    private void onNicknameClick(View view) {
        saveNickname();
    }

    public static void dispatchNicknameClick(ModifyCommonActivity activity, View view){
        activity.onNicknameClick(view);
    }


    private void onOccupationClick(View view) {
        saveOccupation();
    }
    public static void dispatchOccupationClick(ModifyCommonActivity activity,View view){
        activity.onOccupationClick(view);
    }

    /**
     * Trims first, so input of only spaces counts as empty and shows the input hint as a message
     * instead of saving, while "  nurse " is saved as "nurse".
     */
    public final void saveOccupation(){
        String occupation  = editText.getText().toString().trim();
        if(StringUtils.isEmpty(occupation)){
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_modify_occupation_input);
            return;
        }
        // Only the seventh argument is non-null here; the nickname save fills the first and the
        // signature save the fourth. The result is observed on the main thread and the
        // subscription is tied to this activity's lifecycle, so it is disposed when that scope
        // ends; errors go to the shared ErrorConsumer and leave the screen open.
        UserRepository.getInstance().updateUserProfile(null,null,null,null,null,null,occupation,null)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onOccupationSaved, ((ErrorConsumer)ServiceLocator.get(ErrorConsumer.class))::handleError);

    }
    /**
     * Any emitted value closes the screen and returns to the caller.
     */
    private void onOccupationSaved(Boolean result)throws Exception{
        finish();
    }


    public final void saveNickname() {
        String nickname = editText.getText().toString().trim();
        if (StringUtils.isEmpty(nickname)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_modify_nickname_input);
            return;
        }
        // Checked on the trimmed text and only after the empty check, so a blank nickname reports
        // the empty message first. Only the nickname goes through this filter.
        if (SensitiveWordFilter.getInstance().hasSensitiveWord(nickname)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_input_sensitive_word);
            return;
        }
        UserRepository.getInstance().updateUserProfile(nickname,null,null,null,null,null,null,null)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onNicknameSaved, ((ErrorConsumer)ServiceLocator.get(ErrorConsumer.class))::handleError);
    }

    private void onNicknameSaved(Boolean result) throws Exception{
        finish();
    }

    /**
     * Same flow as the other saves: trim, refuse empty input with the signature hint as the
     * message, then update and finish on success.
     */
    public final void saveSign() {
        String sign = editText.getText().toString().trim();
        if (StringUtils.isEmpty(sign)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_modify_sign_input_1);
            return;
        }
        UserRepository.getInstance().updateUserProfile(null,null, null,sign,null,null,null,null)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onSignSaved,((ErrorConsumer)ServiceLocator.get(ErrorConsumer.class))::handleError);
    }

    private void onSignSaved(Boolean result) throws Exception {
        finish();
    }
    /**
     * Writes the current type, data and title under the launch keys; data holds the value passed
     * in, not what the user has typed since.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TYPE_KEY, type);
        outState.putString(DATA_KEY, data);
        outState.putString(TITLE_KEY, title);
    }

    /**
     * Builds the launch bundle; type should be 0, 1 or 2 to get a save menu, and a null data opens
     * the field empty.
     */
    public static Bundle createArguments(int type,String title,String data) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putString(DATA_KEY, data);
        bundle.putString(TITLE_KEY, title);
        return bundle;
    }


}
