/*
 * A single screen that edits one text or price value, with the variant picked by an integer mode
 * passed in the launch extras. createArguments builds those extras, and initArguments reads them
 * (or the saved state) into modifyType, title and initialData. onInitViews then uses modifyType to
 * choose the visible input row, its length limit, hint and counter. On Save, the text modes hand
 * the trimmed text back through setResult, each under its own key. The three price modes instead
 * send the value through UserListBuilder and close only after that call succeeds, rejecting values
 * outside the min/max range fetched when the screen opened.
 */
package com.evdarex.sliao.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.InfoBean;
import com.evdarex.uikit.activity.BaseActivity;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import response.ApiResponse;

import schedulers.SchedulerProvider;

import app.peltelor.repository.UserListBuilder;

public class CommonModifyActivity extends BaseActivity {
    /**
     * Keys carry the class name as a prefix so they cannot clash with other extras on the same
     * Intent; TITLE_KEY is also the result key for mode 1.
     */
    public static final String REQUEST_CODE_KEY = CommonModifyActivity.class.getName() + ".req_code";
    public static final String TITLE_KEY = CommonModifyActivity.class.getName() + ".title";
    public static final String DATA_KEY = CommonModifyActivity.class.getName() + ".data";
    /**
     * Limit shown as the second number of both counters. Only modes 2, 4 and 8 through 13 assign
     * it; every other mode leaves it at its default of 0, and the counters then format that 0.
     */
    public int maxLength;
    /**
     * Allowed price ranges. It stays null until loadPriceInfo's request completes, and while it is
     * null the submit methods skip their range check.
     */
    public InfoBean priceInfo;
    /**
     * Modes 8 to 13 show title as the heading. Modes 3 and 4 and the price modes also use it as
     * the extra key for their result, so the caller must read the result with the same string it
     * passed in.
     */
    public String title, initialData;
    /**
     * Drives both the view setup in onInitViews and the save behaviour in onSaveClick. Values 1 to
     * 13 have cases; any other value gets the default layout, and Save then does nothing.
     */
    public int modifyType;
    public ImageView returnButton, clearButton;
    public EditText nameInput, contextInput;
    public TextView titleView, saveView, textCountView, explainView, smallCountView, titleTxtView;
    public LinearLayout titleLayout, inputLayout;

    /**
     * Builds the extras for the launching Intent, which initArguments reads back through
     * getIntent().getExtras(). Example: createArguments(2, null, "hi") opens the 150-character
     * multi-line editor prefilled with hi.
     */
    public static Bundle createArguments(int modifyType, String title, String initialData) {
        Bundle result = new Bundle();
        result.putInt(REQUEST_CODE_KEY, modifyType);
        result.putString(TITLE_KEY, title);
        result.putString(DATA_KEY, initialData);
        return result;
    }

    /**
     * Must run before onInitViews, which reads the three fields set here.
     */
    @Override
    public void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        // The saved state wins over the launch extras only when it holds these keys; otherwise the
        // launch extras are read, so a recreated activity keeps its mode. With neither present,
        // getInt would be called on null.
        if (savedInstanceState == null || !savedInstanceState.containsKey(REQUEST_CODE_KEY))
            savedInstanceState = getIntent().getExtras();
        modifyType = savedInstanceState.getInt(REQUEST_CODE_KEY);
        title = savedInstanceState.getString(TITLE_KEY);
        initialData = savedInstanceState.getString(DATA_KEY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_find_party_modify;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    /**
     * The mode setup below runs before the text watchers are attached further down, so its setText
     * calls do not fire them. That is why each case sets the clear button and counters itself.
     */
    @Override
    public void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        returnButton = findViewById(R.id.iv_return);
        nameInput = findViewById(R.id.et_modify_name);
        clearButton = findViewById(R.id.iv_modify_clear);
        contextInput = findViewById(R.id.et_modify_context);
        titleLayout = findViewById(R.id.ll_active_title);
        inputLayout = findViewById(R.id.ll_input_context);
        titleView = findViewById(R.id.tv_title);
        saveView = findViewById(R.id.tv_save);
        textCountView = findViewById(R.id.tv_txt_num);
        explainView = findViewById(R.id.tv_input_explain);
        smallCountView = findViewById(R.id.tv_small_txt_num);
        titleTxtView = findViewById(R.id.tv_title_txt);
        // Modes 2 and 4 show the multi-line contextInput row with textCountView; every other case
        // shows the single-line nameInput row.
        switch (modifyType) {
            case 2:
                maxLength = 150;
                // The LengthFilter goes in before setText, and TextView applies filters to setText
                // as well, so an initial value longer than the limit is cut down to it.
                contextInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                titleLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                titleView.setText(R.string.app_find_party_context);
                if (initialData != null) contextInput.setText(initialData);
                // Reads the field rather than initialData, so the count matches what survived the
                // filter: a 200-character initial value counts as 150 of 150.
                textCountView.setText(CountFormatter.formatLocalized("%d/%d", contextInput.getText().length(), maxLength));
                break;
            case 1:
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                titleView.setText(R.string.app_find_party_title);
                // Mode 1 caps input at 15 characters. The clear button is shown by hand because
                // the watcher that normally toggles it is not attached yet.
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                if (initialData != null) {
                    nameInput.setText(initialData);
                    clearButton.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                titleView.setText(R.string.app_room_setting_slogan);
                // Mode 3 allows 16 characters and returns its value under the caller's title key.
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                if (initialData != null) {
                    nameInput.setText(initialData);
                    clearButton.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                maxLength = 30;
                contextInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                titleLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                titleView.setText(R.string.app_room_setting_context);
                if (initialData != null) {
                    contextInput.setText(initialData);
                    textCountView.setText(CountFormatter.formatLocalized("%d/%d", initialData.length(), maxLength));
                }
                break;
            case 5:
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                explainView.setVisibility(View.VISIBLE);
                // Starts the min/max request. Until it returns, no range text is set on
                // explainView and priceInfo stays null.
                loadPriceInfo();
                // Numeric keyboard. With the 16-character filter, the longest entry (16 digits)
                // still fits in a long for Long.parseLong in the submit methods, whose limit is 19
                // digits.
                nameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                titleView.setText(R.string.app_activity_recharge_setting_letter_price_title);
                nameInput.setHint(R.string.app_activity_recharge_setting_please_input_price);
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                if (initialData != null) {
                    nameInput.setText(initialData);
                    clearButton.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                explainView.setVisibility(View.VISIBLE);
                loadPriceInfo();
                nameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                titleView.setText(R.string.app_activity_recharge_setting_voice_price_title);
                nameInput.setHint(R.string.app_activity_recharge_setting_please_input_price);
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                if (initialData != null) {
                    nameInput.setText(initialData);
                    clearButton.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                explainView.setVisibility(View.VISIBLE);
                loadPriceInfo();
                nameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                titleView.setText(R.string.app_activity_recharge_setting_video_price_title);
                nameInput.setHint(R.string.app_activity_recharge_setting_please_input_price);
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                if (initialData != null) {
                    nameInput.setText(initialData);
                    clearButton.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                explainView.setVisibility(View.GONE);
                // Only mode 8 also shows titleTxtView. It never applies initialData, so the field
                // always starts empty and the counter at 0.
                titleTxtView.setVisibility(View.VISIBLE);
                smallCountView.setVisibility(View.VISIBLE);
                nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
                titleView.setText(title);
                nameInput.setHint(R.string.app_activity_recharge_setting_please_input_sign);
                maxLength = 6;
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                smallCountView.setText(CountFormatter.formatLocalized("%d/%d", 0, maxLength));
                break;
            case 9:
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                explainView.setVisibility(View.GONE);
                smallCountView.setVisibility(View.VISIBLE);
                nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
                titleView.setText(title);
                nameInput.setHint(R.string.app_activity_recharge_setting_please_input_sign);
                maxLength = 50;
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                smallCountView.setText(CountFormatter.formatLocalized("%d/%d", 0, maxLength));
                // falls through into the same single-line setup as 10-12
            case 10:
            case 11:
            case 12:
                // None of modes 9 to 12 applies initialData, so these fields always start empty
                // with the counter at 0 of 50.
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                explainView.setVisibility(View.GONE);
                smallCountView.setVisibility(View.VISIBLE);
                nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
                titleView.setText(title);
                nameInput.setHint(R.string.app_activity_recharge_setting_please_input_sign);
                maxLength = 50;
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                smallCountView.setText(CountFormatter.formatLocalized("%d/%d", 0, maxLength));
                break;
            case 13:
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                explainView.setVisibility(View.GONE);
                smallCountView.setVisibility(View.VISIBLE);
                nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
                titleView.setText(title);
                nameInput.setHint(R.string.app_activity_recharge_setting_please_input_sign);
                maxLength = 50;
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                // count stays 0 when no initial text is given, so the counter then reads 0 of 50.
                int count = 0;
                if (initialData != null) {
                    count = initialData.length();
                    nameInput.setText(initialData);
                    clearButton.setVisibility(View.VISIBLE);
                }
                smallCountView.setText(CountFormatter.formatLocalized("%d/%d", count, maxLength));
                break;
            // Unknown modes get a plain text field with the price wording but load no range, and
            // onSaveClick has no case for them.
            default:
                titleLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                explainView.setVisibility(View.VISIBLE);
                nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
                titleView.setText(R.string.app_activity_recharge_setting_video_price_title);
                nameInput.setHint(R.string.app_activity_recharge_setting_please_input_price);
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                break;
        }
        // Listeners are attached only after the mode-specific setup above.
        saveView.setOnClickListener(this::onSaveClick);
        returnButton.setOnClickListener(this::onBackClick);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space in the row when the field
                // empties.
                if (!s.toString().isEmpty()) {
                    clearButton.setVisibility(View.VISIBLE);
                    clearButton.setEnabled(true);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    clearButton.setEnabled(false);
                }
                // Runs on every edit, including the clear button's setText(""), which resets the
                // count to 0 of maxLength.
                smallCountView.setText(CountFormatter.formatLocalized("%d/%d", s.toString().length(), maxLength));
            }
        });
        clearButton.setOnClickListener(this::onClearClick);
        contextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live count for the multi-line field; its LengthFilter keeps the first number at
                // or below maxLength.
                textCountView.setText(CountFormatter.formatLocalized("%d/%d", s.toString().length(), maxLength));
            }
        });
    }

    /**
     * Success consumer for loadPriceInfo. It formats the min and max of the range that matches the
     * mode into the explanation text, then stores the whole bean for the submit checks; modes
     * other than 5 to 7 only store it.
     */
    private void showPriceRange(InfoBean infoBean) throws Exception {
        switch (modifyType) {
            case 5:
                explainView.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_section), infoBean.getGeneral().getMin(), infoBean.getGeneral().getMax()));
                break;
            case 6:
                explainView.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_section), infoBean.getVoice().getMin(), infoBean.getVoice().getMax()));
                break;
            case 7:
                explainView.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_section), infoBean.getVideo().getMin(), infoBean.getVideo().getMax()));
                break;
        }
        priceInfo = infoBean;
    }

    /**
     * Whitespace-only input counts as empty and ends with RESULT_CANCELED. Text modes finish at
     * once. On non-empty input the price modes 5 to 7 stay open and finish only from the success
     * callback, so a failed request leaves the screen up for another try.
     */
    private void onSaveClick(View view) {
        switch (modifyType) {
            // Mode 1 returns under TITLE_KEY; modes 2, 8 and 10 to 13 use "modify_return_data";
            // modes 3 and 4 use the caller's title.
            case 1:
                if (nameInput.getText().toString().trim().isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(TITLE_KEY, nameInput.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case 2:
                if (contextInput.getText().toString().trim().isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("modify_return_data", contextInput.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case 3:
                if (nameInput.getText().toString().trim().isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(title, nameInput.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case 4:
                if (contextInput.getText().toString().trim().isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(title, contextInput.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case 5:
                if (nameInput.getText().toString().trim().isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else submitGeneralPrice(nameInput.getText().toString().trim());
                break;
            case 6:
                if (nameInput.getText().toString().trim().isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else submitVoicePrice(nameInput.getText().toString().trim());
                break;
            case 7:
                if (nameInput.getText().toString().trim().isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else submitVideoPrice(nameInput.getText().toString().trim());
                break;
            case 8:
                String result = nameInput.getText().toString().trim();
                if (result.isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    // putExtras copies the Bundle's entries into the Intent's extras, so the
                    // caller reads this with the same key as mode 2.
                    data.putString("modify_return_data", result);
                    intent.putExtras(data);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case 9:
                // the text goes straight to the repository; no result is returned
                String sign = nameInput.getText().toString().trim();
                // Empty input skips the repository call. Either way, finish() without setResult
                // leaves the default RESULT_CANCELED.
                if (!sign.isEmpty()) {
                    UserListBuilder.initInstance().isValid(sign);
                }
                finish();
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                if (nameInput.getText().toString().trim().isEmpty()) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("modify_return_data", nameInput.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    /**
     * Leaves the result unset, so the caller receives the default RESULT_CANCELED with no data.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Setting empty text fires the name watcher, which hides and disables the clear button and
     * resets the counter.
     */
    private void onClearClick(View view) {
        nameInput.setText("");
    }

    /**
     * Subscribes on the io scheduler. AutoDispose disposes the subscription when the activity
     * reaches the lifecycle event that closes the scope it was subscribed in, so a response
     * arriving after that is dropped. Errors go to the shared ErrorConsumer.
     */
    public final void loadPriceInfo() {
        UserListBuilder.initInstance().getImSettingInfo().subscribeOn(SchedulerProvider.io()).
                as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(this::showPriceRange,
                ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * The range check is inclusive and applies only once priceInfo has loaded. With min 10 and max
     * 100, entering 5 or 101 shows the out-of-range message and sends nothing, while 10 and 100
     * are submitted. On success returnGeneralPrice delivers the result; on error the screen stays
     * open.
     */
    public final void submitGeneralPrice(String price) {
        if (priceInfo != null)
            if (Long.parseLong(price) < priceInfo.getGeneral().getMin() || Long.parseLong(price) > priceInfo.getGeneral().getMax()) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_recharge_setting_show_input_out);
                return;
            }
        UserListBuilder.initInstance().fetchGeneralPrice(Long.parseLong(price)).subscribeOn(SchedulerProvider.io()).
                as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(data -> returnGeneralPrice(price, data),
                ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Same flow as submitGeneralPrice, checked against the video range and finished by
     * returnVideoPrice.
     */
    public final void submitVideoPrice(String price) {
        if (priceInfo != null)
            if (Long.parseLong(price) < priceInfo.getVideo().getMin() || Long.parseLong(price) > priceInfo.getVideo().getMax()) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_recharge_setting_show_input_out);
                return;
            }
        UserListBuilder.initInstance().fetchVideoPrice(Long.parseLong(price)).subscribeOn(SchedulerProvider.io()).
                as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(data -> returnVideoPrice(price, data),
                ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Same flow as submitGeneralPrice, checked against the voice range and finished by
     * returnVoicePrice.
     */
    public final void submitVoicePrice(String price) {
        if (priceInfo != null)
            if (Long.parseLong(price) < priceInfo.getVoice().getMin() || Long.parseLong(price) > priceInfo.getVoice().getMax()) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_recharge_setting_show_input_out);
                return;
            }
        UserListBuilder.initInstance().fetchVoicePrice(Long.parseLong(price)).subscribeOn(SchedulerProvider.io()).
                as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(data -> returnVoicePrice(price, data),
                ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Success callback: hands back the submitted price string under the caller's title key with
     * RESULT_OK, then closes the screen.
     */
    private void returnGeneralPrice(String price, ApiResponse data) throws Exception {
        Intent intent = new Intent();
        intent.putExtra(title, price);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Same result shape as returnGeneralPrice, for the video price.
     */
    private void returnVideoPrice(String price, ApiResponse data) throws Exception {
        Intent intent = new Intent();
        intent.putExtra(title, price);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Same result shape as returnGeneralPrice, for the voice price.
     */
    private void returnVoicePrice(String price, ApiResponse data) throws Exception {
        Intent intent = new Intent();
        intent.putExtra(title, price);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
