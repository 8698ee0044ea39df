/*
 * Shows the profile of the user whose id is passed to newInstance: a wrapping list of attribute
 * rows, colored personality tags, a private remark the viewer can edit, and a four-column grid of
 * received gifts. onViewCreated binds the views, wires up the remark editor, builds the three
 * adapters and loads the gift wall. onResume calls loadUserData, which zips the user record with
 * its extend info, rebuilds the rows in bindUserInfo and fetches the remark again. Data comes from
 * the UserRepository, SelfRepository and GoodsRepository singletons on the io scheduler, errors go
 * to the ErrorConsumer from ServiceLocator, and AutoDispose ties each subscription to the fragment
 * lifecycle. Tapping a gift loads its rating behind a loading indicator and opens a single
 * GiftDetailDialog.
 */
package app.album;

import com.blankj.utilcode.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.DictBundle;
import app.beans.GiftPack;
import app.beans.GiftRating;
import app.beans.LabelPair;
import app.common.util.DictHelper;
import app.dialog.InputDialog;
import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;
import app.display.ThrottleClickListener;
import app.peltelor.repository.GoodsRepository;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;
import app.ui.GiftDetailDialog;
import app.usermodel.UserBaseInfoBean;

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
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.UserRemarkBean;
import com.evdarex.sliao.ui.widget.ChildClickableLinearLayout;
import com.evdarex.sliao.util.ViewFilterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import neg0.CountFormatter;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import base.BaseFragment;

public class UserInfoFragment extends BaseFragment {

    /**
     * Id of the profile being shown, read from the user_id argument in onCreate; every repository
     * call and every self check compares against it.
     */
    public long userId;
    public ChildClickableLinearLayout baseInfoLayout;
    public RecyclerView baseInfoRecycler;
    public LinearLayout signTextLayout;
    public TextView signTextView;
    public LinearLayout personalitySignLayout;
    public RecyclerView personalitySignRecycler;
    public TextView personalitySignView;


    public BaseQuickAdapter<UserBaseInfoBean, BaseViewHolder> signAdapter;
    /**
     * Backing rows for signAdapter; bindUserInfo clears and refills this list on every load, so
     * repeated resumes do not append duplicate rows.
     */
    public final List<UserBaseInfoBean> userInfoItems = new ArrayList<>();

    public BaseQuickAdapter<LabelPair, BaseViewHolder> personalityAdapter;


    public RecyclerView giftRecycler;
    public BaseQuickAdapter<GiftPack.GiftSlot, BaseViewHolder> giftAdapter;
    public TextView prinoLiaTitle;
    public LinearLayout remarkLayout;
    public TextView remarkView;


    /**
     * Stores the id in the arguments Bundle under user_id so it survives fragment re-creation;
     * onCreate reads it back with requireArguments, which throws if the fragment has no arguments
     * at all.
     */
    public static UserInfoFragment newInstance(long userId) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_user_data;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong returns 0 when the bundle lacks user_id, so a fragment given arguments without
        // this key would load user 0.
        userId = requireArguments().getLong("user_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen fetches the
        // profile and remark again and rebuilds the rows.
        loadUserData();
    }

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signTextView = findViewById(R.id.tv_user_sign);
        signTextLayout = findViewById(R.id.ll_user_sign_txt);
        remarkLayout = findViewById(R.id.ll_user_remark_txt);
         baseInfoRecycler = findViewById(R.id.rv_user_base_info);
        personalitySignView = findViewById(R.id.tv_personality_sign);
        baseInfoLayout = findViewById(R.id.ll_user_base_info);
        personalitySignRecycler = findViewById(R.id.rv_personality_sign);
        personalitySignLayout = findViewById(R.id.ll_personality_sign);
        giftRecycler = findViewById(R.id.rv_red_gift);
        prinoLiaTitle = findViewById(R.id.tv_gift_wall_title);
        remarkView = findViewById(R.id.tv_user_remark);
        baseInfoLayout.setChildClickable(false);

        baseInfoLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Clicks on the base info block are consumed without any action
            }
        });
        remarkLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Each tap creates a new InputDialog; the confirm callback checks and saves the
                // text, and the cancel callback only dismisses.
                InputDialog inputDialog = new InputDialog();
                inputDialog.setTitle("修改备注");
                inputDialog.setListener(new InputDialog.InputDialogListener() {
                    // 确认按钮被点击
                    @Override
                    public void onInputConfirmed(InputDialog dialog) {
                        String inputText = dialog.getInputText();
                        // Empty input shows a prompt toast and returns with the dialog still open
                        // so the user can type again; whitespace-only text is not empty and is
                        // sent as typed.
                        if (inputText.isEmpty()) {
                            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_login_dialog_please_enter);
                            return;
                        }
                        // Sends userId and the typed text through fetchUserInfoMap. Only a
                        // non-null result updates the visible remark and closes the dialog; on a
                        // null result the dialog stays open, and an error goes to showError.
                        UserRepository.getInstance().fetchUserInfoMap(userId, inputText)
                                .subscribeOn(SchedulerProvider.io())
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(UserInfoFragment.this, Lifecycle.Event.ON_DESTROY)))
                                .subscribe(result -> {
                                            if (result != null) {
                                                remarkView.setText(inputText);
                                                dialog.dismiss();

                                            }
                                        },
                                        ServiceLocator.get(ErrorConsumer.class)::showError
                                );

                    }

                    // 取消按钮被点击
                    @Override
                    public void onInputCancelled(InputDialog dialog) {
                        // 处理取消
                        dialog.dismiss();
                    }

                });
                inputDialog.show(getParentFragmentManager(), "MyInputDialog1");
            }
        });


        // First remark load at view creation. Its showSignText leaves the current text alone when
        // it gets null, while the load that loadUserData starts from onResume goes through
        // showRemark and may clear the text.
        UserRepository.getInstance().fetchRemark(userId)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((remarkBean) -> {
                            showSignText(remarkBean);
                        },
                        ServiceLocator.get(ErrorConsumer.class)::showError
                );

        // 初始化适配器
        signAdapter = new BaseQuickAdapter<UserBaseInfoBean, BaseViewHolder>(R.layout.app_item_user_home_sign_txt) {
            // The icon span is added only when the bean has a title and a non-zero image resource;
            // rows in bindUserInfo that never call setImgDate, such as the body and charm part
            // rows, take the text-only branch when their image value is 0. Titles use alpha 0x99
            // of 0xFF, about 60% white, and content uses solid white, each with leading spaces to
            // set it apart.
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void convert(@NonNull BaseViewHolder holder, UserBaseInfoBean baseInfoBean) {
                //添加图片和文字
                if (baseInfoBean != null && baseInfoBean.getTitle() != null && baseInfoBean.getImgDate() != 0) {
                    SpanTextBuilder.of(holder.getView(R.id.tv_user_sign))
                            .image(baseInfoBean.getImgDate(), 1)
                            .text("  " + baseInfoBean.getTitle())
                            .color(Color.parseColor("#99FFFFFF"))
                            .text(" " + baseInfoBean.getContext())
                            .color(Color.parseColor("#FFFFFF"))
                            .build();
                } else {
                    SpanTextBuilder.of(holder.getView(R.id.tv_user_sign))
                            .text("  " + baseInfoBean.getTitle())
                            .color(Color.parseColor("#99FFFFFF"))
                            .text(" " + baseInfoBean.getContext())
                            .color(Color.parseColor("#FFFFFF"))
                            .build();
                }


                Log.e("TAG", "-----userBaseInfoBean-->" + baseInfoBean);

            }
        };
        // Flexbox places items left to right and wraps to a new line when the row is full, so
        // short attribute chips pack together instead of taking one line each.
        FlexboxLayoutManager detailFlexboxLayoutManager = new FlexboxLayoutManager(requireContext());
        detailFlexboxLayoutManager.canScrollVertically();
        detailFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        detailFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        detailFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        detailFlexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        detailFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        baseInfoRecycler.setLayoutManager(detailFlexboxLayoutManager);
        baseInfoRecycler.setAdapter(signAdapter);//设置适配器

        // Each LabelPair gives the tag text as first and a color string as second;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
        // example one without the leading #.
        personalityAdapter = new BaseQuickAdapter<LabelPair, BaseViewHolder>(R.layout.app_item_user_home_sign_txt) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, LabelPair label) {
                TextView labelView = baseViewHolder.getView(R.id.tv_user_sign);
                labelView.setText(label.getFirst());
                // The same color fills a rounded background at alpha 18 of 255, about 7% opacity,
                // so the chip is a faint tint of its text color; the corner radius is 25dp
                // converted to pixels.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor(label.getSecond()));
                gradientDrawable.setCornerRadius((DensityUtils.dpToPx(25.0F)));
                gradientDrawable.setAlpha(18);
                labelView.setBackground(gradientDrawable);
                labelView.setTextColor(Color.parseColor(label.getSecond()));
            }
        };

        // Same wrapping row layout as the base info list above.
        FlexboxLayoutManager personalityFlexboxLayoutManager = new FlexboxLayoutManager(requireContext());
        personalityFlexboxLayoutManager.canScrollVertically();
        personalityFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        personalityFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        personalityFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        personalityFlexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        personalityFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        personalitySignRecycler.setLayoutManager(personalityFlexboxLayoutManager);
        personalitySignRecycler.setAdapter(personalityAdapter);//设置适配器

        // Gift wall grid with four columns, so eight gifts fill two rows.
        giftRecycler.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
        giftAdapter = new BaseQuickAdapter<GiftPack.GiftSlot, BaseViewHolder>(R.layout.app_item_gift_wall) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, GiftPack.GiftSlot slot) {
                ImageView giftIcon = holder.getView(R.id.iv_gift);

                // A slot with no gift binds nothing, so the recycled holder keeps whatever an
                // earlier binding put there.
                if (slot.getGift() == null) return;

                holder.setText(R.id.tv_gift_name, slot.getGift().getName());
                holder.setText(R.id.tv_gift_num, CountFormatter.formatLocalized("x%d", slot.getQuantity()));
                GlideHelper.getInstance().loadWithPlaceholder(getContext(),
                        slot.getGift().getIcon(), giftIcon, 0, null);

                // 灰度效果
                if (slot.getQuantity() == 0) {
                    // A zero slot gets filter mode 3, 30% alpha, a grey name and a hidden count.
                    // The else branch sets the same four properties, so a recycled row never keeps
                    // the style of the slot bound before it.
                    ViewFilterUtils.applyFilter(giftIcon, 3);
                    giftIcon.setAlpha(0.3f);
                    holder.setTextColor(R.id.tv_gift_name, Color.parseColor("#999999"));
                    holder.setVisible(R.id.tv_gift_num, false);
                } else {
                    ViewFilterUtils.applyFilter(giftIcon, 0);
                    giftIcon.setAlpha(1f);
                    holder.setTextColor(R.id.tv_gift_name, Color.parseColor("#333333"));
                    holder.setVisible(R.id.tv_gift_num, true);
                }
            }
        };

        // Item clicks are forwarded with the adapter position, which onGiftItemClick uses to look
        // up the slot.
        giftAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            onGiftItemClick(adapter, itemView, position);
        });

        giftRecycler.setAdapter(giftAdapter);

        // The gift wall loads once per view creation, unlike the profile data, which reloads on
        // every resume.
        loadPrinoLia();

    }


    /**
     * Rebuilds the attribute rows from the zipped pair in a fixed order that becomes the display
     * order: user fields first (age when a birthday exists, then job), then extend-info fields
     * (hometown, city, dictionary attributes). pair.second must hold at least one element, since
     * get(0) on an empty list throws IndexOutOfBoundsException. A null first element is allowed;
     * it skips every extend-info row and hides the tag section.
     */
    public final void bindUserInfo(Pair<TUser, List<TUserExtendInfo>> pair) {
        TUser user = pair.first;

        userInfoItems.clear();

        // 基础属性：年龄/职业
        if (user.getBirthday() != null) {
            UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
            baseInfoBean.setTitle(getString(R.string.app_user_home_user_age));
            baseInfoBean.setImgDate(R.mipmap.app_birthday);
            // Content comes from user.getAge in the localized age pattern; the birthday check only
            // decides whether the row appears.
            baseInfoBean.setContext(CountFormatter.formatLocalized(getString(R.string.app_common_format_age), user.getAge()));

            userInfoItems.add(baseInfoBean);
        }

        if (user.getJob() != null) {
            UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
            baseInfoBean.setTitle(getString(R.string.app_user_home_user_job));
            baseInfoBean.setImgDate(R.mipmap.app_zhiye);
            baseInfoBean.setContext(user.getJob());
            userInfoItems.add(baseInfoBean);

        }

        List<TUserExtendInfo> extendInfos = pair.second;
        TUserExtendInfo tUserExtendInfo = extendInfos.get(0);
        if (tUserExtendInfo != null) {
            // 地址
            if (tUserExtendInfo.getHometown() != null) {
                UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                baseInfoBean.setTitle(getString(R.string.app_user_home_user_hometown));
                baseInfoBean.setImgDate(R.mipmap.app_adress);
                baseInfoBean.setContext(tUserExtendInfo.getHometown());
                userInfoItems.add(baseInfoBean);
            }
            // The city row depends on the signed-in user, not the viewed one: it appears only when
            // the self user is loaded, its gender is 0 and the viewed user has a city.
            TUser selfUser = SelfRepository.getInstance().getSelfUser();
            if (selfUser != null && selfUser.getGender() == 0 && tUserExtendInfo.getCity() != null) {
                UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                baseInfoBean.setTitle(getString(R.string.app_user_home_user_city));
                baseInfoBean.setImgDate(R.mipmap.app_adress);
                baseInfoBean.setContext(tUserExtendInfo.getCity());
                userInfoItems.add(baseInfoBean);
            }

            // 属性列表
            DictBundle dictGroup = DictHelper.buildDictGroup(tUserExtendInfo.getAttributes());

            // The raw attributes are resolved into a DictBundle; each non-null entry becomes one
            // row showing its name, and a null bundle skips all of them.
            if (dictGroup != null) {
                if (dictGroup.getCountryDict() != null) {
                    UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_height));
                    baseInfoBean.setImgDate(R.mipmap.app_height);
                    baseInfoBean.setContext(dictGroup.getCountryDict().getName());
                    userInfoItems.add(baseInfoBean);
                }

                if (dictGroup.getCityDict() != null) {
                    UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_weight));
                    baseInfoBean.setImgDate(R.mipmap.app_weight);
                    baseInfoBean.setContext(dictGroup.getCityDict().getName());
                    userInfoItems.add(baseInfoBean);
                }

                if (dictGroup.getEducationDict() != null) {
                    UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_body));
                    baseInfoBean.setContext(dictGroup.getEducationDict().getName());
                    userInfoItems.add(baseInfoBean);
                }
                if (dictGroup.getJobDict() != null) {
                    UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_charm_part));
                    baseInfoBean.setContext(dictGroup.getJobDict().getName());
                    userInfoItems.add(baseInfoBean);
                }
                if (dictGroup.getIncomeDict() != null) {
                    UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_year_income));
                    baseInfoBean.setImgDate(R.mipmap.app_dollar);
                    baseInfoBean.setContext(dictGroup.getIncomeDict().getName());
                    userInfoItems.add(baseInfoBean);
                }
                if (dictGroup.getHeightDict() != null) {
                    UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_education));
                    baseInfoBean.setImgDate(R.mipmap.app_vector);
                    baseInfoBean.setContext(dictGroup.getHeightDict().getName());
                    userInfoItems.add(baseInfoBean);
                }
                if (dictGroup.getWeightDict() != null) {
                    UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_love_state));
                    baseInfoBean.setImgDate(R.mipmap.app_my_self_love);
                    baseInfoBean.setContext(dictGroup.getWeightDict().getName());
                    userInfoItems.add(baseInfoBean);
                }
                if (dictGroup.getEmotionDict() != null) {
                    UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
                    // The title depends on the viewed user's gender: 0 selects
                    // app_mine_edit_info_heart_my_beat_type, and any other value selects
                    // app_mine_edit_info_heart_beat_type.
                    baseInfoBean.setTitle(getString(user.getGender() == 0 ? R.string.app_mine_edit_info_heart_my_beat_type : R.string.app_mine_edit_info_heart_beat_type));
                    baseInfoBean.setContext(dictGroup.getEmotionDict().getName());
                    userInfoItems.add(baseInfoBean);
                }

            }
        }

        // The list goes to the adapter only after every row is added, so the attribute list
        // refreshes once per load.
        signAdapter.setNewData(userInfoItems);

        // The tag section is shown only when extend info exists, its tag list is non-empty and
        // DictHelper.toTagList returns at least one label. Every other case sets it GONE, so tags
        // from an earlier load do not stay on screen.
        if (tUserExtendInfo != null) {
            List<String> personality = tUserExtendInfo.getTags();
            if (personality != null && !personality.isEmpty()) {

                List<LabelPair> labels = DictHelper.toTagList(personality);
                if (labels != null && labels.size() > 0) {
                    personalitySignLayout.setVisibility(View.VISIBLE);
                    personalityAdapter.setNewData(labels);
                } else {
                    personalitySignLayout.setVisibility(View.GONE);
                }
            } else {
                personalitySignLayout.setVisibility(View.GONE);
            }
        } else {
            personalitySignLayout.setVisibility(View.GONE);
        }

    }

    public final void loadUserData() {

        // Fetches the user and its extend info in parallel and waits for both, joining them with
        // Pair::new. If either fails, showError gets the error and bindUserInfo does not run.
        // Results arrive on the main thread because bindUserInfo touches views. from(this) with no
        // event ends the subscription at the event matching the current state; called from
        // onResume, that is ON_PAUSE.
        Single.zip(
                        UserRepository.getInstance().fetchUserById(userId),
                        UserRepository.getInstance().fetchExtendInfoList(Collections.singletonList(userId)),
                        Pair::new
                )
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        this::bindUserInfo,
                        ServiceLocator.get(ErrorConsumer.class)::showError
                );

        // On one's own profile the remark row is hidden. For any other user the row becomes
        // visible at once and is filled when fetchRemark returns. Example: a self user with id 42
        // viewing userId 42 sees no remark row.
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser != null && userId == selfUser.getUserId()) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            UserRepository.getInstance().fetchRemark(userId)
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe((remarkBean) -> {
                                showRemark(remarkBean);
                            },
                            ServiceLocator.get(ErrorConsumer.class)::showError
                    );
            remarkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the gift pack for userId, drops empty slots in map before delivery, then hands the
     * rest to updatePrinoLia; the subscription lasts until ON_DESTROY.
     */
    public final void loadPrinoLia() {
        UserRepository.getInstance().fetchPrinoLia(userId)
                .map(giftPack -> filterGiftsWithCount(giftPack))
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        this::updatePrinoLia,
                        ServiceLocator.get(ErrorConsumer.class)::showError
                );
    }

    /**
     * 过滤掉数量为 0 的礼物
     */
    public static List<GiftPack.GiftSlot> filterGiftsWithCount(GiftPack giftPack) throws Exception {
        // Keeps, in their original order, the slots whose quantity is above zero; for quantities
        // 3, 0, 1 the result holds the slots with 3 and 1. The result is a new list, and a null
        // slot list throws NullPointerException in the loop.
        List<GiftPack.GiftSlot> slots = giftPack.getSlots();
        List<GiftPack.GiftSlot> filtered = new ArrayList<>();
        for (GiftPack.GiftSlot slot : slots) {
            if (slot.getQuantity() > 0) {
                filtered.add(slot);
            }
        }
        return filtered;
    }

    /**
     * Uses the clicked slot's gift id to load its rating behind a loading indicator; doFinally
     * dismisses the indicator after success, error or disposal, so it does not keep spinning after
     * a failure. The slot's gift must be non-null, or reading its id throws.
     */
    private void onGiftItemClick(BaseQuickAdapter adapter, View view, int position) {
        GiftPack.GiftSlot slotItem = giftAdapter.getItem(position);

        ServiceLocator.get(LoadingController.class).showLoading();

        GoodsRepository.getInstance()
                .loadGifts(Collections.singletonList(slotItem.getGift().getGiftId()))
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> refreshGiftData())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        giftRatings -> showGiftDetail(slotItem, giftRatings),
                        ServiceLocator.get(ErrorConsumer.class)::showError
                );
    }

    /**
     * Static because it touches no fragment state; it only dismisses the shared loading indicator
     * when the gift request ends.
     */
    public static void refreshGiftData() throws Exception {
        ServiceLocator.get(LoadingController.class).dismissLoading();
    }

    /**
     * Only the first rating in the returned list is used, so the list must be non-empty; the count
     * passed on is the slot's quantity, not a value from the rating.
     */
    private void showGiftDetail(GiftPack.GiftSlot slotItem, List<GiftRating> giftRatings) throws Exception {
        // 获取礼物详情显示对话框
        showGiftDialog(giftRatings.get(0), slotItem.getQuantity());
    }

    /**
     * An empty list hides both the gift wall title and its grid, and one or more slots show both.
     * Example: a pack whose slots all have quantity 0 filters to an empty list and hides the
     * section.
     */
    private void updatePrinoLia(List<GiftPack.GiftSlot> gifts) throws Exception {
        giftAdapter.setNewData(gifts);
        int count = gifts.size();
        prinoLiaTitle.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        giftRecycler.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A null bean leaves the current remark text unchanged; a non-null bean with a null context
     * shows empty text.
     */
    private void showSignText(UserRemarkBean remarkBean) throws Exception {
        if (remarkBean != null) {
            remarkView.setText(remarkBean.getContext());
        }

    }

    /**
     * Unlike showSignText, a null bean or an empty context sets the remark to an empty string, so
     * an old value does not linger after a reload.
     */
    private void showRemark(UserRemarkBean remarkBean) throws Exception {

        if (remarkBean != null && !StringUtils.isEmpty(remarkBean.getContext())) {
            remarkView.setText(remarkBean.getContext());

        } else {
            remarkView.setText("");
        }

    }

    /**
     * Opens the gift detail dialog unless one with this tag is already attached to the activity's
     * fragment manager. showNow commits at once, so a second quick tap finds the tag and does not
     * stack a second dialog. isSelf is true only when the signed-in user is loaded and has the
     * same id as the viewed profile.
     */
    public final void showGiftDialog(GiftRating giftRating, int count) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        String tag = "show_gift_detail_dialog";

        if (fragmentManager.findFragmentByTag(tag) == null) {
            TUser self = SelfRepository.getInstance().getSelfUser();
            boolean isSelf = self != null && userId == self.getUserId();
            GiftDetailDialog detailDialog = GiftDetailDialog.newInstance(
                    0,
                    count,
                    giftRating,
                    userId,
                    isSelf,
                    false
            );
            detailDialog.showNow(fragmentManager, tag);
        }
    }
}
