/*
 * Shows one ranking board, picked by the integer "flag" argument: wealth (10–12), charm (20–22) or
 * paired intimacy (50–52), each for an hour, day or week period. onViewCreated binds the views and
 * builds the list adapter for the board kind, then starts a load. The matching apply method splits
 * the result into topUsers (first three) and otherUsers (the rest). It feeds otherUsers to the
 * adapter and calls refreshTopThreeState to fill the podium slots. For single-user boards, rows
 * can also play a voice clip through one shared MediaPlayer, which is paused on pause and released
 * when the view is destroyed.
 */
package app.rank;

import com.blankj.utilcode.util.ResourceUtils;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.uber.autodispose.AutoDispose;
import base.BaseFragment;
import app.beans.FriendPage;
import app.beans.NoticeList;
import app.beans.RoomUserList;
import app.config.ActivityNavigator;
import locator.ServiceLocator;
import app.display.DensityUtils;
import app.display.GlideHelper;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import ranking.HomeRankListBean;
import errors.ErrorConsumer;
import schedulers.SchedulerProvider;
import neg0.AppUtils;
import neg0.CountFormatter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RankListFragment2 extends BaseFragment {

    /**
     * Period indices handed to the UserListBuilder loaders; loadRankData maps the last digit of
     * rankType to these (x0 hour, x1 day, x2 week).
     */
    private static int HOUR_RANK = 0;
    private static int DAY_RANK = 1;
    private static int WEEK_RANK = 2;
    /**
     * Board code taken from the "flag" argument; it stays 0 if no arguments were set, in which
     * case loadRankData starts no request and the single-user layout is used.
     */
    public int rankType;
    /**
     * Created lazily by the first playVoice call and set back to null by releaseVoicePlayer, so
     * any code touching it must check for null first.
     */
    public MediaPlayer voicePlayer;
    /**
     * Full joined URL of the clip last given to the player; playVoice compares against it to
     * decide between toggling the current clip and loading a new one.
     */
    public String playingVoiceUrl;
    /**
     * Row label whose animation reflects the current clip; it is swapped to the idle look whenever
     * playback stops, completes or moves to another row.
     */
    public TextView playingVoiceView;

    /**
     * Podium slot views; the suffix is the placing (1 is first place), and each slot shows
     * HomeRankListBean.getUser() for its entry.
     */
    public ImageView userAvatar1;
    public TextView userName1;
    public TextView userNum1;
    public ImageView userVip1;
    public ImageView userRealAuth1;

    public ImageView userAvatar2;
    public TextView userName2;
    public TextView userNum2;
    public ImageView userVip2;
    public ImageView userRealAuth2;

    public ImageView userAvatar3;
    public TextView userName3;
    public TextView userNum3;
    public ImageView userVip3;
    public ImageView userRealAuth3;


    /**
     * Partner slots beside each podium slot, filled with getOtherUser() and made visible only on
     * the paired intimacy boards.
     */
    public ImageView otherUserAvatar1;
    public TextView otherUserName1;
    public ImageView otherUserVip1;
    public ImageView otherUserRealAuth1;

    public ImageView otherUserAvatar2;
    public TextView otherUserName2;
    public ImageView otherUserVip2;
    public ImageView otherUserRealAuth2;
    public ImageView otherUserAvatar3;
    public TextView otherUserName3;
    public ImageView otherUserVip3;
    public ImageView otherUserRealAuth3;

    /**
     * Circular frames around the podium avatars; refreshTopThreeState resizes the three
     * non-partner frames for paired boards.
     */
    public CircleView avatarCircle1;
    public CircleView avatarCircle3;
    public CircleView avatarCircle2;
    public CircleView otherAvatarCircle1;
    public CircleView otherAvatarCircle2;
    public CircleView otherAvatarCircle3;

    public RecyclerView rankList;
    public BaseQuickAdapter<HomeRankListBean, BaseViewHolder> userRankAdapter;
    /**
     * Only one of the two adapters is created, matching the board kind, and the apply method for
     * that kind uses the same one.
     */
    public BaseQuickAdapter<HomeRankListBean, BaseViewHolder> otherRankAdapter;
    /**
     * Crown icons: crown1–3 are hidden on paired boards and userCrown1–3 on all others, so each
     * layout shows exactly one crown set.
     */
    public ImageView crown3;
    public ImageView crown2;
    public ImageView crown1;
    public ImageView userCrown3;
    public ImageView userCrown2;
    public ImageView userCrown1;

    /**
     * Entries ranked fourth and below, in rank order; list position n holds rank n + 4, and
     * adapter click positions index this list directly.
     */
    public final List<HomeRankListBean> otherUsers = new ArrayList<>();
    /**
     * Up to three entries for the podium, index 0 being first place; the podium clicks and the gap
     * figures read from it by index.
     */
    public final List<HomeRankListBean> topUsers = new ArrayList<>(3);


    /**
     * Stores the board code under "flag", the key onViewCreated reads back.
     */
    public static RankListFragment2 newInstance(int flag) {
        RankListFragment2 fragment = new RankListFragment2();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_rank_list_item;
    }

    /**
     * Pauses before releasing so playback stops at once, then clears the URL and view. The next
     * playVoice therefore builds a fresh player and takes the load-new-clip path.
     */
    public final void releaseVoicePlayer() {
        if (voicePlayer != null) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.pause();
            }
            voicePlayer.release();
            voicePlayer = null;
            if (playingVoiceView != null) {
                stopVoiceAnimation(playingVoiceView);
            }
            playingVoiceUrl = null;
            playingVoiceView = null;
        }
    }


    /**
     * View lookups must all finish before applyRankTextColor and the adapter setup run, because
     * both write to those views; the data load is started last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getInt("flag");
        }
        userAvatar1 = findViewById(R.id.iv_user_avatar1);
        userName1 = findViewById(R.id.tv_user_name1);
        userNum1 = findViewById(R.id.tv_user_num1);
        userVip1 = findViewById(R.id.iv_is_vip1);
        userRealAuth1 = findViewById(R.id.iv_real_authentication1);

        userAvatar2 = findViewById(R.id.iv_user_avatar2);
        userName2 = findViewById(R.id.tv_user_name2);
        userNum2 = findViewById(R.id.tv_user_num2);
        userVip2 = findViewById(R.id.iv_is_vip2);
        userRealAuth2 = findViewById(R.id.iv_real_authentication2);

        userAvatar3 = findViewById(R.id.iv_user_avatar3);
        userName3 = findViewById(R.id.tv_user_name3);
        userNum3 = findViewById(R.id.tv_user_num3);
        userVip3 = findViewById(R.id.iv_is_vip3);
        userRealAuth3 = findViewById(R.id.iv_real_authentication3);

        // Colours only userNum1–3, which are found above; calling it earlier would hit null
        // fields.
        applyRankTextColor(rankType);


        otherUserAvatar1 = findViewById(R.id.iv_other_user_avatar1);
        otherUserName1 = findViewById(R.id.tv_other_user_name1);
        otherUserVip1 = findViewById(R.id.iv_other_is_vip1);
        otherUserRealAuth1 = findViewById(R.id.iv_other_real_authentication1);

        otherUserAvatar2 = findViewById(R.id.iv_other_user_avatar2);
        otherUserName2 = findViewById(R.id.tv_other_user_name2);
        otherUserVip2 = findViewById(R.id.iv_other_is_vip2);
        otherUserRealAuth2 = findViewById(R.id.iv_other_real_authentication2);

        otherUserAvatar3 = findViewById(R.id.iv_other_user_avatar3);
        otherUserName3 = findViewById(R.id.tv_other_user_name3);
        otherUserVip3 = findViewById(R.id.iv_other_is_vip3);
        otherUserRealAuth3 = findViewById(R.id.iv_other_real_authentication3);

        avatarCircle1 = findViewById(R.id.clv_avatar1);
        avatarCircle2 = findViewById(R.id.clv_avatar2);
        avatarCircle3 = findViewById(R.id.clv_avatar3);

        otherAvatarCircle1 = findViewById(R.id.clv_other_avatar1);
        otherAvatarCircle2 = findViewById(R.id.clv_other_avatar2);
        otherAvatarCircle3 = findViewById(R.id.clv_other_avatar3);


        crown3 = findViewById(R.id.iv_crown3);
        crown2 = findViewById(R.id.iv_crown2);
        crown1 = findViewById(R.id.iv_crown1);

        userCrown3 = findViewById(R.id.iv_user_crown3);
        userCrown2 = findViewById(R.id.iv_user_crown2);
        userCrown1 = findViewById(R.id.iv_user_crown1);

        rankList = findViewById(R.id.rv_rank);
        rankList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // 50~52 为双人榜，其余为单人榜
        switch (rankType) {
            case 50:
            case 51:
            case 52:
                // Paired boards draw the crowns on the userCrown set, so the plain crowns are
                // hidden and the two-avatar row adapter is used.
                crown3.setVisibility(View.GONE);
                crown2.setVisibility(View.GONE);
                crown1.setVisibility(View.GONE);
                initOtherRankAdapter();
                break;
            default:
                userCrown3.setVisibility(View.GONE);
                userCrown2.setVisibility(View.GONE);
                userCrown1.setVisibility(View.GONE);
                initRankAdapter();
                break;
        }
        // Must follow adapter creation: the apply callbacks call setNewData on the adapter chosen
        // in the switch above.
        loadRankData();
    }

    /**
     * Loads on an IO scheduler and is disposed when the fragment reaches ON_DESTROY; results go to
     * applyIntimacyList and errors go to the shared ErrorConsumer.
     */
    public final void loadIntimacyRank(int type) {
        UserListBuilder.initInstance().loadIntimacyRank(type)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::applyIntimacyList, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Same pipeline as the intimacy load, delivering to applyWealthList.
     */
    public final void loadWealthRank(int type) {
        UserListBuilder.initInstance().loadWealthRank(type)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::applyWealthList,  ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Same pipeline, delivering to applyCharmList.
     */
    public final void loadCharmRank(int type) {
        UserListBuilder.initInstance().loadCharmRank(type)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::applyCharmList, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Enables only the avatars whose slot has an entry. A disabled view does not deliver clicks,
     * so the listeners set below, which read topUsers by fixed index, only run for filled slots.
     * It then binds slots 1..size in order. For example, with two entries, slot 3 is disabled and
     * left unbound.
     */
    public final void refreshTopThreeState() {
        switch (topUsers.size()) {
            case 3:
                userAvatar1.setEnabled(true);
                userAvatar2.setEnabled(true);
                userAvatar3.setEnabled(true);
                otherUserAvatar1.setEnabled(true);
                otherUserAvatar2.setEnabled(true);
                otherUserAvatar3.setEnabled(true);
                // First place shows no gap figure, so its number view is hidden whenever at least
                // one entry exists.
                userNum1.setVisibility(View.GONE);
                bindTopUserItem(1, topUsers.get(0), userAvatar1, userVip1, userRealAuth1, userName1, userNum1);
                bindTopUserItem(2, topUsers.get(1), userAvatar2, userVip2, userRealAuth2, userName2, userNum2);
                bindTopUserItem(3, topUsers.get(2), userAvatar3, userVip3, userRealAuth3, userName3, userNum3);
                break;
            case 2:
                userAvatar1.setEnabled(true);
                userAvatar2.setEnabled(true);
                userAvatar3.setEnabled(false);
                otherUserAvatar1.setEnabled(true);
                otherUserAvatar2.setEnabled(true);
                otherUserAvatar3.setEnabled(false);
                userNum1.setVisibility(View.GONE);
                bindTopUserItem(1, topUsers.get(0), userAvatar1, userVip1, userRealAuth1, userName1, userNum1);
                bindTopUserItem(2, topUsers.get(1), userAvatar2, userVip2, userRealAuth2, userName2, userNum2);
                break;
            case 1:
                userAvatar1.setEnabled(true);
                userAvatar2.setEnabled(false);
                userAvatar3.setEnabled(false);
                otherUserAvatar1.setEnabled(true);
                otherUserAvatar2.setEnabled(false);
                otherUserAvatar3.setEnabled(false);
                userNum1.setVisibility(View.GONE);
                bindTopUserItem(1, topUsers.get(0), userAvatar1, userVip1, userRealAuth1, userName1, userNum1);
                break;
            // With no entries, nothing is rebound; the views keep whatever they showed before.
            case 0:
                userAvatar1.setEnabled(false);
                userAvatar2.setEnabled(false);
                userAvatar3.setEnabled(false);
                otherUserAvatar1.setEnabled(false);
                otherUserAvatar2.setEnabled(false);
                otherUserAvatar3.setEnabled(false);
                break;
        }

        // Paired boards enlarge the centre frame to 66dp, set the side frames to 56dp, reveal the
        // partner slots and wire partner avatar clicks.
        switch (rankType) {
            case 50:
            case 51:
            case 52:
                ViewGroup.LayoutParams layoutParams1 = avatarCircle2.getLayoutParams();
                layoutParams1.width = DensityUtils.dp(56);
                layoutParams1.height = DensityUtils.dp(56);
                avatarCircle2.setLayoutParams(layoutParams1);

                ViewGroup.LayoutParams layoutParams = avatarCircle1.getLayoutParams();
                layoutParams.width = DensityUtils.dp(66);
                layoutParams.height = DensityUtils.dp(66);
                avatarCircle1.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams3 = avatarCircle3.getLayoutParams();
                layoutParams3.width = DensityUtils.dp(56);
                layoutParams3.height = DensityUtils.dp(56);
                avatarCircle3.setLayoutParams(layoutParams3);

                otherAvatarCircle1.setVisibility(View.VISIBLE);
                otherAvatarCircle2.setVisibility(View.VISIBLE);
                otherAvatarCircle3.setVisibility(View.VISIBLE);

                otherUserName1.setVisibility(View.VISIBLE);
                otherUserName2.setVisibility(View.VISIBLE);
                otherUserName3.setVisibility(View.VISIBLE);

                // Partner avatars open the profile of getOtherUser() for the same placing.
                otherUserAvatar1.setOnClickListener(this::openTopOneProfile);
                otherUserAvatar2.setOnClickListener(this::openTopTwoProfile);
                otherUserAvatar3.setOnClickListener(this::openTopThreeProfile);
                break;
        }

        // Main podium avatars open the getUser() profile on every board kind.
        userAvatar1.setOnClickListener(this::openTopOneOtherProfile);
        userAvatar2.setOnClickListener(this::openTopTwoOtherProfile);
        userAvatar3.setOnClickListener(this::openTopThreeOtherProfile);
    }

    /**
     * Opens the home page of first place's getOtherUser(); it needs topUsers to hold at least one
     * entry, which the enabled state ensures.
     */
    private void openTopOneProfile(View view) {
        ActivityNavigator.getInstance().openUserHome(getActivity(), topUsers.get(0).getOtherUser().getUserId());
    }

    private void openTopTwoProfile(View view) {
        ActivityNavigator.getInstance().openUserHome(getActivity(), topUsers.get(1).getOtherUser().getUserId());
    }

    private void openTopThreeProfile(View view) {
        ActivityNavigator.getInstance().openUserHome(getActivity(), topUsers.get(2).getOtherUser().getUserId());
    }

    /**
     * Opens first place's getUser() home page.
     */
    private void openTopOneOtherProfile(View view) {
        ActivityNavigator.getInstance().openUserHome(getActivity(), topUsers.get(0).getUser().getUserId());
    }

    private void openTopTwoOtherProfile(View view) {
        ActivityNavigator.getInstance().openUserHome(getActivity(), topUsers.get(1).getUser().getUserId());
    }

    private void openTopThreeOtherProfile(View view) {
        ActivityNavigator.getInstance().openUserHome(getActivity(), topUsers.get(2).getUser().getUserId());
    }

    /**
     * Fills one podium slot. The main avatar and name always come from getUser(), and the number
     * line depends on rankType. Gap figures read topUsers directly, so rank 2 needs two entries
     * and rank 3 needs three; refreshTopThreeState only calls it within those bounds.
     */
    public final void bindTopUserItem(int rank, HomeRankListBean item, ImageView iv_user_avatar, ImageView iv_is_vip, ImageView iv_real_authentication, TextView tv_user_name, TextView tv_user_num) {
        // Codes 30–39 show the entry's cover image, with a different placeholder; all other codes
        // show the user's portrait at 59dp.
        if (this.rankType >= 30 && this.rankType < 40) {
            GlideHelper.getInstance()
                    .loadSized(requireContext(), item.getCover(), iv_user_avatar,
                            R.mipmap.app_home_type_moren, DensityUtils.dp(59), DensityUtils.dp(59), null);
        } else {
            GlideHelper.getInstance()
                    .loadSized(requireContext(), item.getUser().getPortrait(), iv_user_avatar,
                            R.mipmap.app_tx_moren, DensityUtils.dp(59), DensityUtils.dp(59), null);
        }
        // The VIP badge follows the user's flag, while the real-person badge is always hidden on
        // the podium.
        iv_is_vip.setVisibility(item.getUser().isVip() ? View.VISIBLE : View.GONE);
        iv_real_authentication.setVisibility(View.GONE);
        tv_user_name.setText(item.getUser().getNickName());
        switch (rankType) {
            case 10:
            case 11:
            case 12:
                // The figure shown is the distance to the placing above. For example, nums 500,
                // 320 and 300 give 180 under second place and 20 under third.
                if (rank == 2) {
                    tv_user_num.setText(CountFormatter.formatLocalized("%s%s",
                            getString(R.string.app_home_rank_item_wealth_value_1),
                            CountFormatter.formatLongCount(topUsers.get(0).getNum() - topUsers.get(1).getNum())));
                } else if (rank == 3) {
                    tv_user_num.setText(CountFormatter.formatLocalized("%s%s",
                            getString(R.string.app_home_rank_item_wealth_value_1),
                            CountFormatter.formatLongCount(topUsers.get(1).getNum() - topUsers.get(2).getNum())));
                }
                break;
            case 20:
            case 21:
            case 22:
                if (rank == 2) {
                    tv_user_num.setText(CountFormatter.formatLocalized("%s%s",
                            getString(R.string.app_home_rank_item_charm_value_1),
                            CountFormatter.formatLongCount(topUsers.get(0).getNum() - topUsers.get(1).getNum())));
                } else if (rank == 3) {
                    tv_user_num.setText(CountFormatter.formatLocalized("%s%s",
                            getString(R.string.app_home_rank_item_charm_value_1),
                            CountFormatter.formatLongCount(topUsers.get(1).getNum() - topUsers.get(2).getNum())));
                }
                break;
            case 50:
            case 51:
            case 52:
                // Paired boards also fill the partner slot with the same placing from
                // getOtherUser().
                switch (rank) {
                    case 1:
                        bindOtherUserItem(item, otherUserAvatar1, otherUserVip1, otherUserRealAuth1, otherUserName1);
                        break;
                    case 2:
                        bindOtherUserItem(item, otherUserAvatar2, otherUserVip2, otherUserRealAuth2, otherUserName2);
                        break;
                    case 3:
                        bindOtherUserItem(item, otherUserAvatar3, otherUserVip3, otherUserRealAuth3, otherUserName3);
                        break;
                }
                // The intimacy label, the formatted score and a °C suffix are set for every
                // placing, including first, whose number view refreshTopThreeState has hidden.
                tv_user_num.setText(CountFormatter.formatLocalized("%s%s°C",
                        getString(R.string.app_home_rank_item_intimacy_value),
                        CountFormatter.formatDoubleCount(item.getIntimacy())));
                break;
        }
    }

    /**
     * Binds a partner slot from getOtherUser(), with a 59dp portrait, VIP badge and nickname; the
     * real-person badge is always hidden.
     */
    public final void bindOtherUserItem(HomeRankListBean rankBean, ImageView iv_user_avatar, ImageView iv_is_vip, ImageView iv_real_authentication, TextView tv_user_name) {
        GlideHelper.getInstance()
                .loadSized(requireContext(), rankBean.getOtherUser().getPortrait(), iv_user_avatar,
                        R.mipmap.app_tx_moren, DensityUtils.dp(59), DensityUtils.dp(59), null);
        iv_is_vip.setVisibility(rankBean.getOtherUser().isVip() ? View.VISIBLE : View.GONE);
        iv_real_authentication.setVisibility(View.GONE);
        tv_user_name.setText(rankBean.getOtherUser().getNickName());
    }

    /**
     * Row adapter for single-user boards. Each row shows the rank, a 44dp portrait, an age badge
     * and the gap to the entry ranked just above it.
     */
    public final void initRankAdapter() {
        Log.e("DATA", "Rank()----->initUserAdapter");
        userRankAdapter = new BaseQuickAdapter<HomeRankListBean, BaseViewHolder>(R.layout.app_home_rank_list) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, HomeRankListBean item) {
                holder.setText(R.id.tv_rank_num, String.valueOf(item.getRank()));
                GlideHelper.getInstance()
                        .loadSized(getContext(), item.getUser().getPortrait(), (ImageView) holder.getView(R.id.iv_user_avatar),
                                R.mipmap.app_tx_moren, DensityUtils.dp(44), DensityUtils.dp(44), null);
                // The title and number colour follow the board kind, using the same colours
                // applyRankTextColor gives the podium numbers.
                switch (rankType) {
                    case 10:
                    case 11:
                    case 12:
                        holder.setText(R.id.tv_contribution_title, getString(R.string.app_home_rank_item_wealth_value_1));
                        holder.setTextColor(R.id.tv_contribution_num, Color.parseColor("#D0AC6C"));
                        break;
                    case 20:
                    case 21:
                    case 22:
                        holder.setText(R.id.tv_contribution_title, getString(R.string.app_home_rank_item_charm_value_1));
                        holder.setTextColor(R.id.tv_contribution_num, Color.parseColor("#7D6EF3"));
                        break;
                }
                TextView tv_age = holder.getView(R.id.tv_age);
                tv_age.setText(String.valueOf(item.getUser().getAge()));
                tv_age.setVisibility(View.VISIBLE);
                // Gender 0 and 1 each get their own icon, background and text colour; any other
                // value hides the age badge.
                if (item.getUser().getGender() == 0) {
                    Drawable drawable1 = ResourceUtils.getDrawable(R.mipmap.app_dynamic_age_sex_nv);
                    // Both bounds use the minimum width, so the icon is drawn square.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumWidth());
                    tv_age.setCompoundDrawables(drawable1, null, null, null);
                    tv_age.setBackgroundResource(R.drawable.app_user_home_sex_bg);
                    tv_age.setTextColor(Color.parseColor("#FE909A"));
                } else if (item.getUser().getGender() == 1) {
                    Drawable drawable1 = ResourceUtils.getDrawable(R.mipmap.app_dynamic_age_sex_nan);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumWidth());
                    tv_age.setCompoundDrawables(drawable1, null, null, null);
                    tv_age.setBackgroundResource(R.drawable.app_user_home_sex_nan_bg);
                    tv_age.setTextColor(Color.parseColor("#88BCF3"));
                } else {
                    tv_age.setVisibility(View.GONE);
                }
                // The real-person badge, voice button, VIP badge and signature are all hidden in
                // these rows, though the voice button is still registered for clicks below.
                holder.setGone(R.id.iv_real_person, true);
                TextView tv_voice = holder.getView(R.id.tv_voice);
                tv_voice.setVisibility(View.GONE);
                holder.setGone(R.id.iv_is_vip, true);
                holder.setText(R.id.tv_user_name, item.getUser().getNickName());
                holder.setGone(R.id.tv_user_sign, true);
                Log.e("DATA", "Rank()----->" + item.getRank());
                // 与上一名的差值，第 4 名与第 3 名比较
                if (item.getRank() == 4) {
                    holder.setText(R.id.tv_contribution_num, CountFormatter.formatLongCount(topUsers.get(2).getNum() - otherUsers.get(item.getRank() - 4).getNum()));
                } else {
                    // Rank r is at otherUsers index r − 4, so for rank 6 this gives otherUsers[1]
                    // − otherUsers[2]. For example, ranks 5 and 6 at 260 and 200 show 60. Rank 4
                    // instead uses third place as its upper neighbour.
                    holder.setText(R.id.tv_contribution_num, CountFormatter.formatLongCount(otherUsers.get(item.getRank() - 5).getNum() - otherUsers.get(item.getRank() - 4).getNum()));
                }
            }
        };
        // Avatar taps open the profile and voice taps play the row's clip; both are handled by
        // onOtherItemChildClick.
        userRankAdapter.addChildClickViewIds(R.id.iv_user_avatar, R.id.tv_voice);
        userRankAdapter.setOnItemChildClickListener(this::onOtherItemChildClick);
        rankList.setAdapter(userRankAdapter);
    }

    /**
     * Row adapter for paired boards: two portraits loaded unsized, each person's name, VIP and
     * real-person badges, and the intimacy score with a °C suffix.
     */
    public final void initOtherRankAdapter() {
        otherRankAdapter = new BaseQuickAdapter<HomeRankListBean, BaseViewHolder>(R.layout.app_home_rank_list2) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, HomeRankListBean item) {
                holder.setText(R.id.tv_rank_num, String.valueOf(item.getRank()));
                GlideHelper.getInstance()
                        .loadImage(requireContext(), item.getOtherUser().getPortrait(), (ImageView) holder.getView(R.id.iv_user_avatar_nv), null);
                GlideHelper.getInstance()
                        .loadImage(requireContext(), item.getUser().getPortrait(), (ImageView) holder.getView(R.id.iv_user_avatar_nan), null);
                // Slots ending in "nan" show getUser() and slots ending in "nv" show
                // getOtherUser(), matching how applyIntimacyList assigned the pair.
                holder.setText(R.id.tv_user_name_nan, item.getUser().getNickName());
                holder.setText(R.id.tv_user_name_nv, item.getOtherUser().getNickName());
                holder.setGone(R.id.iv_is_vip_nan, !item.getUser().isVip());
                holder.setGone(R.id.iv_is_vip_nv, !item.getOtherUser().isVip());
                holder.setGone(R.id.iv_real_person_nan, !item.getUser().getIsRealPerson());
                holder.setGone(R.id.iv_real_person_nv, !item.getOtherUser().getIsRealPerson());
                holder.setText(R.id.tv_contribution_num, CountFormatter.formatLocalized("%s°C",
                        CountFormatter.formatDoubleCount(item.getIntimacy())));
                holder.setTextColor(R.id.tv_contribution_num, Color.parseColor("#FD7192"));
                holder.setText(R.id.tv_contribution_title,
                        getString(R.string.app_home_rank_item_intimacy_title));
            }
        };
        // Each avatar opens the profile of the person shown in it, through onUserItemChildClick.
        otherRankAdapter.addChildClickViewIds(R.id.iv_user_avatar_nan, R.id.iv_user_avatar_nv);
        otherRankAdapter.setOnItemChildClickListener(this::onUserItemChildClick);
        rankList.setAdapter(otherRankAdapter);
    }


    /**
     * Looks up the entry in otherUsers by adapter position, so the adapter's data must stay in
     * step with that list.
     */
    private void onUserItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        HomeRankListBean rankBean = otherUsers.get(position);
        if (view.getId() == R.id.iv_user_avatar_nan) {
            ActivityNavigator.getInstance().openUserHome(getActivity(), rankBean.getUser().getUserId());
        }
        if (view.getId() == R.id.iv_user_avatar_nv) {
            ActivityNavigator.getInstance().openUserHome(getActivity(), rankBean.getOtherUser().getUserId());
        }
    }


    /**
     * The voice branch hands the row's stored URL path and the tapped label to playVoice, which
     * both plays the clip and animates that label.
     */
    private void onOtherItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        HomeRankListBean rankBean = otherUsers.get(position);
        if (view.getId() == R.id.iv_user_avatar) {
            ActivityNavigator.getInstance().openUserHome(getActivity(), rankBean.getUser().getUserId());
        } else if (view.getId() == R.id.tv_voice) {
            playVoice(rankBean.getUrl(), (TextView) view);
        }
    }

    /**
     * Maps each known board code to a loader and period; codes outside the nine listed start no
     * load.
     */
    public final void loadRankData() {
        switch (rankType) {
            case 10:
                loadWealthRank(HOUR_RANK);
                break;
            case 11:
                loadWealthRank(DAY_RANK);
                break;
            case 12:
                loadWealthRank(WEEK_RANK);
                break;
            case 20:
                loadCharmRank(HOUR_RANK);
                break;
            case 21:
                loadCharmRank(DAY_RANK);
                break;
            case 22:
                loadCharmRank(WEEK_RANK);
                break;
            case 50:
                loadIntimacyRank(HOUR_RANK);
                break;
            case 51:
                loadIntimacyRank(DAY_RANK);
                break;
            case 52:
                loadIntimacyRank(WEEK_RANK);
                break;
        }
    }

    /**
     * Only wealth and charm codes recolour the podium numbers; other codes keep the layout's
     * colour.
     */
    public final void applyRankTextColor(int rankType) {
        switch (rankType) {
            case 10:
            case 11:
            case 12:
                userNum1.setTextColor(Color.parseColor("#d0ac6c"));
                userNum2.setTextColor(Color.parseColor("#d0ac6c"));
                userNum3.setTextColor(Color.parseColor("#d0ac6c"));
                break;
            case 20:
            case 21:
            case 22:
                userNum1.setTextColor(Color.parseColor("#7d6ef3"));
                userNum2.setTextColor(Color.parseColor("#7d6ef3"));
                userNum3.setTextColor(Color.parseColor("#7d6ef3"));
                break;
        }
    }



    /**
     * Each tap either toggles the clip already selected or switches to a new one. A new clip plays
     * only once asynchronous preparation completes. Errors reported by the player end in
     * onVoiceCompletion, which resets the label.
     */
    public final void playVoice(String uri, TextView icon) {
        // Throws NullPointerException if no configuration has been cached, since the file server
        // address comes from it.
        String url = AppUtils.joinPath(Objects.requireNonNull(AppConfigLoader.getInstance().getCachedConfig()).getFileServerUrl(), uri);
        // The listeners are set once, when the player is created, and survive the reset calls
        // below.
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
            voicePlayer.setOnErrorListener(RankListFragment2::onVoiceError);
            voicePlayer.setOnCompletionListener(this::onVoiceCompletion);
            // A page paused while the voice prepares does not start it; a later tap does.
            voicePlayer.setOnPreparedListener(mp -> {
                if (isResumed()) {
                    mp.start();
                }
            });
        }
        // For the same clip, a tap while playing pauses it; a tap while stopped restarts from the
        // beginning rather than resuming.
        if (Objects.equals(playingVoiceUrl, url)) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.pause();
                stopVoiceAnimation(playingVoiceView);
            } else {
                voicePlayer.seekTo(0);
                voicePlayer.start();
                startVoiceAnimation(icon);
            }
        } else {
            // reset returns the player to its idle state, which setDataSource requires even after
            // an earlier clip.
            voicePlayer.reset();
            try {
                voicePlayer.setDataSource(url);
                voicePlayer.prepareAsync();
            } catch (IOException e) {
                // On a bad source the method shows a message and returns before touching
                // playingVoiceUrl, playingVoiceView or any animation.
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_voice_play_failed);
                return;
            }
            // The previous row's label is set back to idle before the new one starts animating, so
            // only one label animates at a time.
            if (playingVoiceView != null) {
                stopVoiceAnimation(playingVoiceView);
            }
            startVoiceAnimation(icon);
            // The url and view are recorded only after preparation begins, so a failed source leaves
            // the previous selection in place.
            playingVoiceUrl = url;
            playingVoiceView = icon;
        }
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it then calls the completion
     * listener, which stops the row animation.
     */
    public static boolean onVoiceError(MediaPlayer mp, int what, int extra) {
        return false;
    }


    /**
     * Resets the label but keeps playingVoiceUrl, so tapping the same clip again takes the
     * restart-from-zero path.
     */
    private void onVoiceCompletion(MediaPlayer mp) {
        stopVoiceAnimation(playingVoiceView);
    }

    /**
     * Swaps in the animated icon at 7×8dp with white text and the playing background. The
     * animation is started after the drawable is attached to the view.
     */
    public final void startVoiceAnimation(TextView voiceTv) {
        AnimationDrawable playingDrawable = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.app_rank_user_item_voice_anim);
        playingDrawable.setBounds(0, 0, DensityUtils.dp(7), DensityUtils.dp(8));
        voiceTv.setCompoundDrawables(playingDrawable, null, null, null);
        voiceTv.setTextColor(Color.WHITE);
        voiceTv.setBackgroundResource(R.mipmap.app_user_rank_list_voice_stop_bg);
        playingDrawable.start();
    }

    /**
     * Puts back the static wave icon at the same 7×8dp size, along with the idle background and
     * text colour.
     */
    public final void stopVoiceAnimation(TextView voiceTv) {
        Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_user_rank_list_voice_wave);
        drawable.setBounds(0, 0, DensityUtils.dp(7), DensityUtils.dp(8));
        voiceTv.setCompoundDrawables(drawable, null, null, null);
        voiceTv.setBackgroundResource(R.mipmap.app_user_rank_list_voice_bg);
        voiceTv.setTextColor(Color.parseColor("#ffc37bfa"));
    }

    /**
     * Unlike releaseVoicePlayer, this keeps the player, URL and view, so a later tap on the same
     * row restarts that clip from the beginning.
     */
    public final void stopVoicePlayback() {
        if (voicePlayer != null) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.pause();
            }
        }
        if (playingVoiceView != null) {
            stopVoiceAnimation(playingVoiceView);
        }
    }


    /**
     * Releases the player when the view goes, because the label it animates belongs to that view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseVoicePlayer();
    }

    /**
     * Pausing here and checking isResumed when preparation ends together mean no clip sounds while
     * the page is not resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopVoicePlayback();
    }




    /**
     * Both lists are rebuilt from scratch. The first three entries become podium entries and the
     * rest become list rows, each with rank = index + 1. Both groups get a shown ID, user,
     * optional clip data and num from getTime(). Then the adapter and podium are refreshed.
     */
    private void applyCharmList(RoomUserList usersPage) throws Exception {
        topUsers.clear();
        otherUsers.clear();
        for (int i = 0; i < usersPage.getEntries().size(); i++) {
            // Stopping at index 3 caps topUsers at three entries; shorter pages leave it with
            // fewer.
            if (i == 3) {
                break;
            }
            RoomUserList.UserEntry item = usersPage.getEntries().get(i);
            HomeRankListBean rankBean = new HomeRankListBean();
            rankBean.setRank(i + 1);
            // The shown ID falls back to the numeric user ID when the chat number is null or
            // empty.
            rankBean.setShowId(TextUtils.isEmpty(item.getUser().getChatNo())
                    ? String.valueOf(item.getUser().getUserId())
                    : item.getUser().getChatNo());
            rankBean.setUser(item.getUser());

            // Without detail, the URL and duration stay at whatever HomeRankListBean gives by
            // default.
            if (item.getDetail() != null) {
                rankBean.setUrl(item.getDetail().getLabel());
                rankBean.setDuration(item.getDetail().getValue());

            }
            rankBean.setNum(item.getTime());

            topUsers.add(rankBean);
        }
        // Starting at index 3 keeps rank numbers continuous with the podium, so the first row is
        // rank 4.
        if (usersPage.getEntries().size() > 3) {
            for (int j = 3; j < usersPage.getEntries().size(); j++) {
                HomeRankListBean rankBeanT = new HomeRankListBean();
                RoomUserList.UserEntry itemT = usersPage.getEntries().get(j);
                rankBeanT.setRank(j + 1);
                rankBeanT.setShowId(TextUtils.isEmpty(itemT.getUser().getChatNo())
                        ? String.valueOf(itemT.getUser().getUserId())
                        : itemT.getUser().getChatNo());
                rankBeanT.setUser(itemT.getUser());
                if (itemT.getDetail() != null) {
                    rankBeanT.setUrl(itemT.getDetail().getLabel());
                    rankBeanT.setDuration(itemT.getDetail().getValue());
                }
                rankBeanT.setNum(itemT.getTime());
                otherUsers.add(rankBeanT);
            }
        }
        // The list is only ever made visible here, never hidden, so it keeps its earlier state if
        // a reload returns three or fewer entries.
        if (otherUsers.size() > 0) {
            rankList.setVisibility(View.VISIBLE);
        }
        // Setting the adapter data before refreshTopThreeState is safe, because the row gap for
        // rank 4 reads topUsers, which is already filled by this point.
        userRankAdapter.setNewData(otherUsers);
        refreshTopThreeState();
    }


    /**
     * Builds pairs the same way as the charm list, but each bean stores both people and the score
     * from getScore() as intimacy; no num, clip or shown ID is set.
     */
    private void applyIntimacyList(FriendPage usersPage) throws Exception {
        topUsers.clear();
        otherUsers.clear();
        for (int i = 0; i < usersPage.getEntries().size(); i++) {
            if (i == 3) {
                break;
            }
            FriendPage.Entry item = usersPage.getEntries().get(i);
            HomeRankListBean rankBean = new HomeRankListBean();
            rankBean.setRank(i + 1);
            // When the entry's own user has gender 0, that user goes to the getOtherUser() side
            // and the target to getUser(); otherwise the roles are reversed.
            if (item.getUser().getGender() == 0) {
                rankBean.setOtherUser(item.getUser());
                rankBean.setUser(item.getTarget());
            } else {
                rankBean.setOtherUser(item.getTarget());
                rankBean.setUser(item.getUser());
            }
            rankBean.setIntimacy(item.getScore());
            topUsers.add(rankBean);
        }
        if (usersPage.getEntries().size() > 3) {
            for (int j = 3; j < usersPage.getEntries().size(); j++) {
                HomeRankListBean rankBeanT = new HomeRankListBean();
                FriendPage.Entry itemT = usersPage.getEntries().get(j);
                rankBeanT.setRank(j + 1);
                if (itemT.getUser().getGender() == 0) {
                    rankBeanT.setOtherUser(itemT.getUser());
                    rankBeanT.setUser(itemT.getTarget());
                } else {
                    rankBeanT.setOtherUser(itemT.getTarget());
                    rankBeanT.setUser(itemT.getUser());
                }
                rankBeanT.setIntimacy(itemT.getScore());
                otherUsers.add(rankBeanT);
            }
        }
        if (otherUsers.size() > 0) {
            rankList.setVisibility(View.VISIBLE);
        }
        // Uses the paired adapter, which exists only when onViewCreated took the 50–52 branch.
        otherRankAdapter.setNewData(otherUsers);
        refreshTopThreeState();
    }



    /**
     * Same split as applyCharmList over the notices page. Here the clip path comes from the
     * content title, the duration from its creation time and num from the notice time.
     */
    private void applyWealthList(NoticeList usersPage) throws Exception {
        topUsers.clear();
        otherUsers.clear();
        for (int i = 0; i < usersPage.getNotices().size(); i++) {
            if (i == 3) {
                break;
            }
            NoticeList.Notice item = usersPage.getNotices().get(i);
            HomeRankListBean rankBean = new HomeRankListBean();
            rankBean.setRank(i + 1);
            rankBean.setUser(item.getUser());
            rankBean.setShowId(TextUtils.isEmpty(usersPage.getNotices().get(i).getUser().getChatNo())?String.valueOf(item.getUser().getUserId()):item.getUser().getChatNo());
            // Notices without content keep default URL and duration values.
            if (item.getContent() != null) {
                rankBean.setUrl(item.getContent().getTitle());
                rankBean.setDuration(item.getContent().getCreateTime());
            }
            rankBean.setNum(item.getTime());
            topUsers.add(rankBean);
        }
        if (usersPage.getNotices().size() > 3) {
            for (int j = 3; j < usersPage.getNotices().size(); j++) {
                NoticeList.Notice itemT = usersPage.getNotices().get(j);
                HomeRankListBean rankBeanT = new HomeRankListBean();
                rankBeanT.setRank(j + 1);
                rankBeanT.setUser(itemT.getUser());
                rankBeanT.setShowId(TextUtils.isEmpty(usersPage.getNotices().get(j).getUser().getChatNo())?String.valueOf(itemT.getUser().getUserId()):itemT.getUser().getChatNo());
                if (itemT.getContent() != null) {
                    rankBeanT.setUrl(itemT.getContent().getTitle());
                    rankBeanT.setDuration(itemT.getContent().getCreateTime());
                }
                rankBeanT.setNum(itemT.getTime());
                otherUsers.add(rankBeanT);
            }
        }
        if (otherUsers.size() > 0) {
            rankList.setVisibility(View.VISIBLE);
        }
        // Uses the single-user adapter, created for every code outside 50–52.
        userRankAdapter.setNewData(otherUsers);
        refreshTopThreeState();
    }


}
