/*
 * Shows a read-only profile of the user whose id arrives in the intent or saved state. initViews
 * looks up the views, hides the region row, sets up a wrapping tag list, then calls loadUserInfo.
 * That method fetches the user and its extended info in parallel on the io thread and passes the
 * pair on the main thread to bindUserInfo, which fills each text view. The region row appears only
 * when the signed-in user's gender is 0. Tags appear as chips or, if there are none, as a
 * placeholder. Leaving with the back key returns RESULT_OK with userEdit set to false.
 */
package com.evdarex.sliao.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.album.UserBaseInfoClickListener;
import app.beans.DictBundle;
import app.beans.LabelPair;
import app.common.util.DictHelper;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.Collections;
import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

import common.DateUtils;

import schedulers.SchedulerProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class UserBaseInformationActivity extends BaseActivity {
    /**
     * The same key is used for the intent extra and the saved state, so readArguments can read
     * either.
     */
    public static final String EXTRA_USER_ID = UserBaseInformationActivity.class.getName() + ".userId";

    public CustomActionBar actionBar;
    public RecyclerView personalitySignList;
    public TextView nickNameView, genderView, birthdayView, occupationView, regionView, monologueView, hometownView,
            heightView, weightView, bodyView, charmPartView, yearIncomeView, educationView, emotionStateView,
            heartBeatTypeView, myBodyView, personalitySignView, liveSituationView, trialMarriageView,
            acceptAppointmentView, haveResidenceView, haveCarView, haveDrinkView, haveSmokingView;
    public LinearLayout regionLayout;
    public View regionLine;

    /**
     * Read in readArguments and written back in onSaveInstanceState.
     */
    public long userId;

    /**
     * Each LabelPair is shown as a chip holding only its first value.
     */
    public BaseQuickAdapter<LabelPair, BaseViewHolder> signAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_base_information;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // Saved state wins on recreation; if neither bundle holds the key, getLong yields 0.
        Bundle data = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        userId = data.getLong(EXTRA_USER_ID);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        nickNameView = findViewById(R.id.tv_nickname);
        genderView = findViewById(R.id.tv_gender);
        birthdayView = findViewById(R.id.tv_birthday);
        regionLayout = findViewById(R.id.ll_region);
        regionLine = findViewById(R.id.vw_line_region);
        regionView = findViewById(R.id.tv_region);
        monologueView = findViewById(R.id.tv_inner_monologue);
        hometownView = findViewById(R.id.tv_hometown);
        occupationView = findViewById(R.id.tv_occupation);
        heightView = findViewById(R.id.tv_height);
        weightView = findViewById(R.id.tv_weight);
        bodyView = findViewById(R.id.tv_body);
        charmPartView = findViewById(R.id.tv_charm_part);
        yearIncomeView = findViewById(R.id.tv_year_income);
        educationView = findViewById(R.id.tv_education);
        emotionStateView = findViewById(R.id.tv_emotion_state);
        heartBeatTypeView = findViewById(R.id.tv_heart_beat_type);
        myBodyView = findViewById(R.id.tv_my_body);

        personalitySignList = findViewById(R.id.rv_personality_sign);
        personalitySignView = findViewById(R.id.tv_personality_sign);

        liveSituationView = findViewById(R.id.tv_live_situation);
        trialMarriageView = findViewById(R.id.tv_trial_marriage);
        acceptAppointmentView = findViewById(R.id.tv_accept_appointment);
        haveResidenceView = findViewById(R.id.tv_have_residence);
        haveCarView = findViewById(R.id.tv_have_car);
        haveDrinkView = findViewById(R.id.tv_have_drink);
        haveSmokingView = findViewById(R.id.tv_have_smoking);

        // The back icon is handled by a listener holding this activity; onBackClick finishes
        // without the result that onBackPressed sets.
        actionBar.setBackClickListener(new UserBaseInfoClickListener(this));
        // Hidden by default; bindUserInfo shows it only when the signed-in user's gender is 0.
        regionLayout.setVisibility(View.GONE);
        regionLine.setVisibility(View.GONE);

        signAdapter = new BaseQuickAdapter<LabelPair, BaseViewHolder>(R.layout.app_item_user_home_sign_txt) {
            @Override
            public void convert(@NotNull BaseViewHolder baseViewHolder, LabelPair labelPair) {
                baseViewHolder.setText(R.id.tv_user_sign, labelPair.getFirst());
            }
        };
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.canScrollVertically();
        // Row direction with wrap and start alignment makes the chips flow left to right and break
        // onto new lines.
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setAlignItems(AlignItems.FLEX_START);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        personalitySignList.setLayoutManager(manager);
        personalitySignList.setAdapter(signAdapter);

        // Called last so the adapter and views exist when bindUserInfo runs.
        loadUserInfo();
    }

    /**
     * Static bridge to the private onBackClick.
     */
    public static void onBackButtonClick(UserBaseInformationActivity activity, View view) {
        activity.onBackClick(view);
    }

    private void onUserLoaded(Pair<TUser, List<TUserExtendInfo>> pair) throws Exception {
        TUser user = pair.first;
        // Only the first extended info entry is used, since the request asks for one id; get(0)
        // throws on an empty list.
        TUserExtendInfo info = pair.second.get(0);
        bindUserInfo(user, info);
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void loadUserInfo() {
        // zip emits once, after both requests succeed, and fails if either fails; observeOn moves
        // binding onto the main thread, and AutoDispose ties the subscription to this activity's
        // lifecycle.
        Single.zip(UserRepository.getInstance().fetchUserById(userId),
                UserRepository.getInstance().fetchExtendInfoList(Collections.singletonList(userId)),
                Pair::new)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onUserLoaded, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::onError);
    }

    public final void bindUserInfo(TUser user, TUserExtendInfo info) {
        // The nickname is used as the action bar title.
        actionBar.setStyle(user.getNickName());
        // An empty sign leaves the monologue view's layout text in place.
        if (!TextUtils.isEmpty(user.getSign())) {
            monologueView.setText(user.getSign());
        }
        nickNameView.setText(user.getNickName());
        // Gender 0 uses the female text and the my-beat-type label, 1 the male text and beat-type
        // label; any other value shows unknown and leaves myBodyView unchanged.
        if (user.getGender() == 0) {
            genderView.setText(getString(R.string.app_common_female));
            myBodyView.setText(R.string.app_mine_edit_info_heart_my_beat_type);
        } else if (user.getGender() == 1) {
            genderView.setText(getString(R.string.app_common_male));
            myBodyView.setText(R.string.app_mine_edit_info_heart_beat_type);
        } else {
            genderView.setText(getString(R.string.app_mine_edit_info_unknown));
        }
        if (user.getBirthday() != null) {
            // Formatted with the app's date format string; a null birthday shows a fixed string
            // instead.
            birthdayView.setText(DateUtils.formatDate(user.getBirthday().longValue(), getString(R.string.app_common_date_format)));
        } else {
            birthdayView.setText(R.string.app_activity_user_base_information);
        }
        if (user.getJob() != null) {
            occupationView.setText(user.getJob());
        }
        TUser localUser = SelfRepository.getInstance().getSelfUser();
        // Depends on the signed-in user from SelfRepository, not on the profile being shown; the
        // city is filled only when info and city are present.
        if (localUser != null && localUser.getGender() == 0) {
            regionLayout.setVisibility(View.VISIBLE);
            regionLine.setVisibility(View.VISIBLE);
            if (info != null && info.getCity() != null) {
                regionView.setText(info.getCity());
            }
        }

        if (info != null) {
            if (info.getHometown() != null) {
                hometownView.setText(info.getHometown());
            }
            // buildDictGroup may return null, in which case every dictionary field below is
            // skipped.
            DictBundle dictGroup = DictHelper.buildDictGroup(info.getAttributes());
            if (dictGroup != null) {
                // Each non-null dictionary writes its name into one fixed view; views with an
                // absent dictionary keep their layout text.
                if (dictGroup.getCountryDict() != null) {
                    heightView.setText(dictGroup.getCountryDict().getName());
                }
                if (dictGroup.getCityDict() != null) {
                    weightView.setText(dictGroup.getCityDict().getName());
                }
                if (dictGroup.getEducationDict() != null) {
                    bodyView.setText(dictGroup.getEducationDict().getName());
                }
                if (dictGroup.getJobDict() != null) {
                    charmPartView.setText(dictGroup.getJobDict().getName());
                }
                if (dictGroup.getIncomeDict() != null) {
                    yearIncomeView.setText(dictGroup.getIncomeDict().getName());
                }
                if (dictGroup.getHeightDict() != null) {
                    educationView.setText(dictGroup.getHeightDict().getName());
                }
                if (dictGroup.getWeightDict() != null) {
                    emotionStateView.setText(dictGroup.getWeightDict().getName());
                }
                if (dictGroup.getEmotionDict() != null) {
                    heartBeatTypeView.setText(dictGroup.getEmotionDict().getName());
                }
                if (dictGroup.getAgeDict() != null) {
                    liveSituationView.setText(dictGroup.getAgeDict().getName());
                }
                if (dictGroup.getMarriageDict() != null) {
                    trialMarriageView.setText(dictGroup.getMarriageDict().getName());
                }
                if (dictGroup.getHobbyDict() != null) {
                    acceptAppointmentView.setText(dictGroup.getHobbyDict().getName());
                }
                if (dictGroup.getZodiacDict() != null) {
                    haveResidenceView.setText(dictGroup.getZodiacDict().getName());
                }
                if (dictGroup.getConstellationDict() != null) {
                    haveCarView.setText(dictGroup.getConstellationDict().getName());
                }
                if (dictGroup.getBloodTypeDict() != null) {
                    haveDrinkView.setText(dictGroup.getBloodTypeDict().getName());
                }
                if (dictGroup.getLanguageDict() != null) {
                    haveSmokingView.setText(dictGroup.getLanguageDict().getName());
                }
            }
        }
        // With tags present the placeholder is hidden and the adapter's data is replaced by the
        // converted list; null or empty tags show the placeholder and hide the list.
        if (info != null && info.getTags() != null && !info.getTags().isEmpty()) {
            personalitySignView.setVisibility(View.GONE);
            personalitySignList.setVisibility(View.VISIBLE);
            signAdapter.setNewData(DictHelper.toTagList(info.getTags()));
        } else {
            personalitySignView.setVisibility(View.VISIBLE);
            personalitySignList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets readArguments restore the same profile after recreation.
        outState.putLong(EXTRA_USER_ID, userId);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // RESULT_OK with userEdit false.
        Intent intent = new Intent();
        intent.putExtra("userEdit", false);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
