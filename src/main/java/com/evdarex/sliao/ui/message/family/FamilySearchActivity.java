/*
 * Lets the user type a numeric family id and opens that family's detail page. A text watcher
 * enables the search button only while the input parses as a long. searchFamily then parses the
 * text again, loads the detail through UserListBuilder on the io scheduler and, on success, hands
 * the id to ActivityNavigator. The subscription is disposed at ON_DESTROY, and failures go to the
 * ErrorConsumer obtained from ServiceLocator.
 */
package com.evdarex.sliao.ui.message.family;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.beans.FamilyDetail;
import app.config.ActivityNavigator;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import app.peltelor.repository.UserListBuilder;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.uikit.activity.BaseActivity;

public class FamilySearchActivity extends BaseActivity {

    public EditText searchInput;
    public Button searchButton;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_search;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(@Nullable Bundle savedState) {
        super.initView(savedState);

        findViewById(R.id.iv_return).setOnClickListener(this::closePage);
        searchInput = findViewById(R.id.et_search_user);
        searchButton = findViewById(R.id.btn_search);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and anything Long.parseLong rejects both get the disabled look: "123"
                // enables the button, while "12a", "-" or a value beyond the long range do not.
                String id = s.toString();
                if (TextUtils.isEmpty(id)){
                    searchButton.setBackgroundResource(R.drawable.app_home_search_user_btn_bg);
                    searchButton.setEnabled(false);
                    return;
                }
                try {
                    Long.parseLong(id);
                }catch (NumberFormatException e){
                    searchButton.setBackgroundResource(R.drawable.app_home_search_user_btn_bg);
                    searchButton.setEnabled(false);
                    return;
                }
                // The background changes together with the enabled state, so the button looks
                // active only when a search can run.
                searchButton.setBackgroundResource(R.drawable.app_solid_ff419afc_corners_3dp);
                searchButton.setEnabled(true);
            }
        });
        searchButton.setOnClickListener(this::searchFamily);
    }

    public void closePage(View view){
        finish();
    }

    public void searchFamily(View v){
        String id = searchInput.getText().toString();
        // The click handler reads the current text again and returns silently on empty or
        // non-numeric input.
        if (TextUtils.isEmpty(id))return;

        final long familyId;
        try {
            familyId = Long.parseLong(id);
        }catch (NumberFormatException e){
            return;
        }

        // The loaded FamilyDetail is not used for navigation, which takes only the parsed id, so a
        // successful load just lets the page open. AutoDispose ties the request to ON_DESTROY, so
        // a result that arrives after the activity is destroyed is dropped.
        UserListBuilder.initInstance()
                .loadLevelDetail(familyId)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        familyDetail -> openFamilyDetail(familyId, familyDetail),
                        ServiceLocator.get(ErrorConsumer.class)::accept);

    }

    /**
     * Declared to throw Exception so that it fits the RxJava success consumer built by the lambda
     * above.
     */
    private void openFamilyDetail(long familyId, FamilyDetail familyDetail) throws Exception {
        ActivityNavigator.getInstance().openFamilyDetail(this, familyId);
    }
}
