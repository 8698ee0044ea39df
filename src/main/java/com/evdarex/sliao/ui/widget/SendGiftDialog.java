/*
 * Bottom-sheet dialog for picking a gift from a paged grid and sending it, either to one user, to
 * the other side of a call, to chosen square users or to family members; dialogType sets the
 * recipients and tabType sets which list is shown. newInstance packs the arguments, onCreateView
 * reads them back, and onViewCreated binds views, builds the tabs for the type and loads the coin
 * balance. A tab click loads its list (three are cached, backpack is always refetched) and
 * setupGiftPager builds the adapter and page dots, whose callbacks keep selectedItemIndex current.
 * A send click routes on dialogType and then on tabType, checks the selection, recipients and
 * balance, and reports success to the host activity through RoomGiftDialogListener.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import app.gift.ui.GiftListAdapter;

import com.evdarex.sliao.ui.call.model.CallRoomViewModel;
import com.evdarex.uikit.activity.ViewModelActivity;

import com.github.florent37.shapeofview.shapes.CircleView;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftBagBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.repository.beans.GiftParams;

import app.display.DensityUtils;
import app.display.GlideHelper;

import com.uber.autodispose.AutoDispose;

import errors.ErrorConsumer;

import app.voice.model.ScoreRecord;

import app.beans.GiftRating;
import app.beans.GiftSlot;

import io.agora.rtc2.RtcEngine;

import locator.ServiceLocator;

import app.config.ActivityNavigator;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.UserListBuilder;

import androidx.core.content.ContextCompat;

import response.ApiResponse;

import app.im.AgoraRtcManager;

import schedulers.SchedulerProvider;

import neg0.CountFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SendGiftDialog extends DialogFragment {

    /**
     * Read from the arguments; onViewCreated and onSendClick act on 0, 1, 2 and 4, and any other
     * value leaves the tabs unset and makes sending do nothing.
     */
    public int dialogType;

    public ViewPager2 giftViewPager;
    public Button giftTabButton;
    public Button backpackTabButton;
    public Button permanentTabButton;
    public Button interestingTabButton;
    public ImageView backgroundImage;
    public SendGiftNumPopup numPopup;
    public TextView numText;
    public TextView balanceText;
    public TextView rechargeText;
    /**
     * pageItemIndex and pageIndex come from the adapter's selection callback and are passed to
     * each new adapter. selectedItemIndex indexes the list of the active tab.
     */
    public int pageItemIndex = 0;
    public int selectedItemIndex = 0;
    public int pageIndex = 0;
    /**
     * Index of the page dot now highlighted, so the page callback knows which dot to reset.
     */
    public int dotIndex = 0;
    /**
     * 0 shop, 1 permanent, 2 interesting, 3 backpack; it picks both the list shown and the branch
     * taken when sending.
     */
    public int tabType = 0;
    /**
     * Number of the selected gift to send; the cost check multiplies the item's score by it.
     */
    public int giftCount = 1;
    public LinearLayout dotContainer;
    public LinearLayout sendGiftLayout;
    public LinearLayout specialLayout;
    /**
     * Set only by onBalanceLoaded; stays 0 until the first balance result arrives, so a send
     * before then fails the balance check for any priced gift.
     */
    public long balance;
    /**
     * -1 when newInstance got a null id, which sendSingleGift treats as no recipient.
     */
    public long userId;
    public long familyId;

    public RoomGiftDialogListener listener;

    public LinearLayout squareUserLayout;
    public TextView targetTipText;
    public CircleView avatarView1, avatarView2, avatarView3;
    public ImageView avatarImage1, avatarImage2, avatarImage3;
    /**
     * Recipients for types 1 and 2, seeded from the arguments and replaced by updateTargetAvatars.
     */
    public ArrayList<TUser> targetUsers;

    /**
     * Each list stays null until its first load, and the load methods use that null to decide
     * whether to fetch.
     */
    public List<ScoreRecord> giftList;
    public List<ScoreRecord> backpackList;
    public List<ScoreRecord> permanentList;
    public List<ScoreRecord> interestingList;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the listener, because every send result and the
            // balance shortfall are reported through it.
            listener = (RoomGiftDialogListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the host named, so a wrong host fails at attach time and not at the
            // first send.
            throw new ClassCastException(context + " must implement RoomGiftDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults of 0, so the dialog acts as type 0 with
        // user id 0.
        if (args != null) {
            dialogType = args.getInt("dialogType");
            userId = args.getLong("userId");
            familyId = args.getLong("familyId");
        }
        View dialogView = inflater.inflate(R.layout.app_dialog_mo_liao_gift, container);
        return dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a balance changed while another screen was on top, such as the
        // recharge screen, is shown again; on first show it runs after the call in onViewCreated.
        loadBalance();
    }

    public final void loadBalance() {
        // The result is dropped once the fragment reaches ON_DESTROY, and errors go to the shared
        // ErrorConsumer with no change to the balance.
        SelfRepository.getInstance().getCoinNum(1)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.<CoinNumBean>autoDisposable(AndroidLifecycleScopeProvider.from(SendGiftDialog.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        bean -> onBalanceLoaded(bean),
                        ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept);

    }

    private void onBalanceLoaded(@NonNull CoinNumBean bean) throws Exception{
        // The text and the balance field are set together so the shown value matches the one used
        // by the send checks.
        balanceText.setText(String.valueOf(bean.getNum()));
        balance = bean.getNum();
    }

    public static SendGiftDialog newInstance(int type, Long userId, Long familyId, ArrayList<TUser> users) {
        SendGiftDialog dialog = new SendGiftDialog();
        Bundle args = new Bundle();
        args.putInt("dialogType", type);
        // A null id is stored as -1, not 0, so sendSingleGift can tell it apart from a real id.
        args.putLong("userId", userId != null ? userId.longValue() : -1);
        args.putLong("familyId", familyId != null ? familyId.longValue() : -1);
        // Read back only for types 1 and 2, under the same key.
        args.putParcelableArrayList("send_gift_user", users);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is non-null only while the dialog is shown, so this fails fast with a
        // NullPointerException if it is not.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        // A transparent window background lets the layout's own background image show at the
        // edges.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            // Full width, content height and bottom gravity make it sit like a sheet over the
            // screen, and dimAmount 0 leaves the screen behind it undimmed.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backgroundImage = view.findViewById(R.id.iv_bg);
        giftViewPager = view.findViewById(R.id.vp_gift);
        dotContainer = view.findViewById(R.id.ll_dot);
        balanceText = view.findViewById(R.id.tv_user_balance);
        rechargeText = view.findViewById(R.id.tv_to_recharge);
        giftTabButton = view.findViewById(R.id.btn_gift_item);
        backpackTabButton = view.findViewById(R.id.btn_backpack_item);
        permanentTabButton = view.findViewById(R.id.btn_permanent_item);
        interestingTabButton = view.findViewById(R.id.btn_interesting_item);
        numText = view.findViewById(R.id.tv_num);
        sendGiftLayout = view.findViewById(R.id.ll_send_gift);
        specialLayout = view.findViewById(R.id.ll_sepcial);
        squareUserLayout = view.findViewById(R.id.ll_square_send_user);
        avatarView1 = view.findViewById(R.id.clv_avatar1);
        avatarImage1 = view.findViewById(R.id.iv_user_avatar1);
        avatarView2 = view.findViewById(R.id.clv_avatar2);
        avatarImage2 = view.findViewById(R.id.iv_user_avatar2);
        avatarView3 = view.findViewById(R.id.clv_avatar3);
        avatarImage3 = view.findViewById(R.id.iv_user_avatar3);
        targetTipText = view.findViewById(R.id.tv_user_num);

        rechargeText.setOnClickListener(v -> onRechargeClick(v));

        // Every handled type hides the permanent and interesting tabs, so only shop and backpack
        // can be chosen; types 1 and 2 also show the recipient picker.
        switch (dialogType) {
            case 0:
            case 4:
                permanentTabButton.setVisibility(View.GONE);
                interestingTabButton.setVisibility(View.GONE);
                initTabs();
                squareUserLayout.setVisibility(View.GONE);
                break;
            case 1:
                permanentTabButton.setVisibility(View.GONE);
                interestingTabButton.setVisibility(View.GONE);
                initTabs();
                squareUserLayout.setVisibility(View.VISIBLE);
                squareUserLayout.setOnClickListener(v -> openUserSelector(v));
                // requireArguments throws if the dialog was made without arguments; the list may
                // still be null, which updateTargetAvatars handles.
                targetUsers = requireArguments().getParcelableArrayList("send_gift_user");
                updateTargetAvatars(targetUsers);
                break;
            case 2:
                permanentTabButton.setVisibility(View.GONE);
                interestingTabButton.setVisibility(View.GONE);
                initTabs();
                squareUserLayout.setVisibility(View.VISIBLE);
                // Same as type 1 except the picker opens the family member list for familyId.
                squareUserLayout.setOnClickListener(v -> openFamilyUserSelector(v));
                targetUsers = requireArguments().getParcelableArrayList("send_gift_user");
                updateTargetAvatars(targetUsers);
                break;
            default:
                break;
        }
        // Set for every type; onSendClick ignores types it does not handle.
        sendGiftLayout.setOnClickListener(v -> onSendClick(v));

        // Moves the highlight from the old dot to the new page. It needs one dot per page, as
        // setupGiftPager builds, since getChildAt returns null for a missing dot.
        giftViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                View dot = dotContainer.getChildAt(dotIndex).findViewById(R.id.v_dot);
                dot.setBackgroundResource(R.drawable.app_find_dot_normal);
                dot = dotContainer.getChildAt(position).findViewById(R.id.v_dot);
                dot.setBackgroundResource(R.drawable.app_find_dot_selected);
                dotIndex = position;
            }
        });

        Resources res = getResources();
        // Decodes the full bitmap from resources on the main thread each time the view is made.
        backgroundImage.setImageBitmap(BitmapFactory.decodeResource(res, R.mipmap.app_room_send_dialog_bg));
        // First balance load; onResume loads it again.
        loadBalance();
    }

    public final void initTabs() {
        // Listeners are set on all four tabs, even the hidden ones.
        giftTabButton.setOnClickListener(view -> onGiftTabClick(view));
        permanentTabButton.setOnClickListener(view -> onPermanentTabClick(view));
        interestingTabButton.setOnClickListener(view -> onInterestingTabClick(view));
        backpackTabButton.setOnClickListener(view -> onBackpackTabClick(view));
        // Resets the count to 1 without updating numText.
        giftCount = 1;
        specialLayout.setOnClickListener(view -> onSpecialClick(view));

        // tabType is 0 on first use, so the shop list loads; a later call reloads the list of
        // whatever tab is active.
        switch (tabType) {
            case 0:
                loadShopGifts();
                break;
            case 1:
                loadPermanentGifts();
                break;
            case 2:
                loadInterestingGifts();
                break;
            case 3:
                loadBagGifts();
                break;
        }

        // The active tab gets "#ffffffff" text and the others "#CCCCCCCC".
        switch (tabType) {
            case 0:
                giftTabButton.setTextColor(Color.parseColor("#ffffffff"));
                backpackTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                permanentTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                interestingTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                break;
            case 3:
                giftTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                backpackTabButton.setTextColor(Color.parseColor("#ffffffff"));
                permanentTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                interestingTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                break;
            case 1:
                giftTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                backpackTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                permanentTabButton.setTextColor(Color.parseColor("#ffffffff"));
                interestingTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                break;
            case 2:
                giftTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                backpackTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                permanentTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                interestingTabButton.setTextColor(Color.parseColor("#ffffffff"));
                break;
            default:
                break;
        }
    }

    public final void selectTab(int index) {
        // Clicking the active tab again does nothing, so its list and selection are kept.
        if (tabType == index) {
            return;
        }

        tabType = index;
        // Selection and dot go back to 0 before the new list loads, so a send right after a switch
        // uses the first item. pageIndex and pageItemIndex are kept and passed to the next
        // adapter.
        dotIndex = 0;
        selectedItemIndex = 0;

        // Same colors as initTabs, then the matching list is loaded or, for the cached lists,
        // shown again.
        switch (index) {
            case 0:
                giftTabButton.setTextColor(Color.parseColor("#ffffffff"));
                backpackTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                permanentTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                interestingTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                loadShopGifts();
                break;
            case 2:
                giftTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                backpackTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                permanentTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                interestingTabButton.setTextColor(Color.parseColor("#ffffffff"));
                loadInterestingGifts();
                break;
            case 1:
                giftTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                backpackTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                permanentTabButton.setTextColor(Color.parseColor("#ffffffff"));
                interestingTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                loadPermanentGifts();
                break;
            case 3:
                giftTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                backpackTabButton.setTextColor(Color.parseColor("#ffffffff"));
                permanentTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                interestingTabButton.setTextColor(Color.parseColor("#CCCCCCCC"));
                loadBagGifts();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when no value is stored, since the default 0 is earlier than any current time.
     * Mode 0 is MODE_PRIVATE.
     */
    public static boolean canShowGiftTips(@NonNull Activity activity) {
        // The stored value is the time until which the tips stay hidden.
        long today = activity.getSharedPreferences("giftTodayNotTips", 0).getLong("giftTodayNotTips", 0L);
        return System.currentTimeMillis() > today;
    }

    private void onSpecialClick(View view) {
        // The popup is anchored to the count area.
        showNumPopup(specialLayout);
    }

    private void onRechargeClick(View view) {
        // Passes the dialog's userId, which is -1 or 0 when none was given.
        ActivityNavigator.getInstance().openRecharge(requireActivity(), userId);
    }

    public void openUserSelector(View view) {
        ActivityNavigator.getInstance().openSquareUserList(
                requireActivity(),
                1000,
                targetUsers == null ? new ArrayList<>() : targetUsers);
    }

    private void openFamilyUserSelector(View view) {
        ActivityNavigator.getInstance().openFamilySendGiftUserList(
                requireActivity(),
                1000,
                familyId,
                targetUsers == null ? new ArrayList<>() : targetUsers);
    }

    private void onGiftTabClick(View view) {
        // Each tab click maps to its tabType value: gift 0, backpack 3, permanent 1, interesting
        // 2.
        selectTab(0);
    }

    private void onBackpackTabClick(View view) {
        selectTab(3);
    }

    private void onPermanentTabClick(View view) {
        selectTab(1);
    }

    private void onInterestingTabClick(View view) {
        selectTab(2);
    }

    /**
     * The dialog type picks the send path. Type 0 sends to one user, 2 to family members, 1 to
     * the users chosen in the square selector, and 4 to the other side of a call.
     */
    public void onSendClick(View view) {
        // Each send method handles only tabType 0 and 3; for tab 1 or 2 nothing is sent.
        switch (dialogType) {
            case 0:
            case 4:
                sendSingleGift();
                break;
            case 2:
                sendFamilyGift();
                break;
            case 1:
                sendPermanentGift();
                break;
            default:
                break;
        }
    }

    /**
     * Sends to each chosen family member; validation runs in order (item present, recipients
     * present, at least one id, balance) and stops at the first failure with a message.
     */
    public final void sendFamilyGift() {
        if (tabType == 0) {
            // size < index + 1 means the index is past the end; with 3 items and index 3, 3 < 4
            // shows the no-gift message.
            if (giftList == null || giftList.size() < selectedItemIndex + 1) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user_gift);
                return;
            }
            if (targetUsers == null) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
                return;
            }
            // The ids are taken in the order of targetUsers; an empty list passes the null check
            // but fails the size check below.
            List<Long> ids = new ArrayList<>(targetUsers.size());
            for (TUser user : targetUsers) {
                ids.add(user.getUserId());
            }
            if (ids.size() == 0) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
                return;
            }
            ScoreRecord giftItem = giftList.get(selectedItemIndex);
            // The cost is giftCount times the item's score, where score holds the rate from the
            // shop data; for example 3 × 20 = 60 against a balance of 50 calls
            // onInsufficientBalance and sends nothing.
            if (balance < giftCount * giftItem.getScore()) {
                listener.onInsufficientBalance();
            } else {
                // On success onSquareGiftSent reports the gift but leaves the dialog open.
                UserListBuilder.initInstance().sendFamilyGift(familyId, ids, giftItem.getTime(), giftCount)
                        .subscribeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SendGiftDialog.this)))
                        .subscribe(
                                response -> onSquareGiftSent(response),
                                ServiceLocator.get(ErrorConsumer.class)::accept);
            }

            return;
        }

        if (tabType == 3) {
            if (backpackList == null || backpackList.size() < selectedItemIndex + 1) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user_gift);
                return;
            }
            if (targetUsers == null) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
                return;
            }
            List<Long> ids = new ArrayList<>(targetUsers.size());
            for (TUser user : targetUsers) {
                ids.add(user.getUserId());
            }
            if (ids.size() == 0) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
                return;
            }

            // No balance check on the backpack path; the request carries the gift id and count,
            // and success goes to onBackpackGiftSent, which also keeps the dialog open.
            ScoreRecord backpackItem = backpackList.get(selectedItemIndex);
            UserListBuilder.initInstance().fetchBagGifts(ids, backpackItem.getTime(), giftCount)
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SendGiftDialog.this)))
                    .subscribe(
                            response -> onBackpackGiftSent(response),
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    /**
     * Used for dialogType 1, sending to the users chosen in the square selector; the checks match
     * sendFamilyGift but the shop request goes through fetchGiftsForUsers.
     */
    public final void sendPermanentGift() {
        if (tabType == 0) {
            if (giftList == null || giftList.size() < selectedItemIndex + 1) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user_gift);
                return;
            }
            if (targetUsers == null) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
                return;
            }
            List<Long> ids = new ArrayList<>(targetUsers.size());
            for (TUser user : targetUsers) {
                ids.add(user.getUserId());
            }
            if (ids.size() == 0) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
                return;
            }
            ScoreRecord giftItem = giftList.get(selectedItemIndex);
            if (balance < giftCount * giftItem.getScore()) {
                listener.onInsufficientBalance();
            } else {
                UserListBuilder.initInstance().fetchGiftsForUsers(ids, giftItem.getTime(), giftCount)
                        .subscribeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SendGiftDialog.this)))
                        .subscribe(
                                response -> onPermanentGiftSent(response),
                                ServiceLocator.get(ErrorConsumer.class)::accept);
            }

            return;
        }

        if (tabType == 3) {
            if (backpackList == null || backpackList.size() < selectedItemIndex + 1) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user_gift);
                return;
            }
            if (targetUsers == null) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
                return;
            }
            List<Long> ids = new ArrayList<>(targetUsers.size());
            for (TUser user : targetUsers) {
                ids.add(user.getUserId());
            }
            if (ids.size() == 0) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
                return;
            }

            // Backpack sends go through the same fetchBagGifts request as the family path, and
            // success is reported through onInterestingGiftSent, which reads from backpackList.
            ScoreRecord backpackItem = backpackList.get(selectedItemIndex);
            UserListBuilder.initInstance().fetchBagGifts(ids, backpackItem.getTime(), giftCount)
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SendGiftDialog.this)))
                    .subscribe(
                            response -> onInterestingGiftSent(response),
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    /**
     * Single-recipient send for types 0 and 4; the shop path may ask for confirmation before
     * calling sendGift, and the backpack path sends directly.
     */
    public final void sendSingleGift() {
        if (tabType == 0) {
            if (giftList == null || giftList.size() < selectedItemIndex + 1) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user_gift);
                return;
            }
            // -1 only appears when newInstance got a null userId.
            if (userId == -1) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
            } else {
                ScoreRecord giftItem = giftList.get(selectedItemIndex);
                // Held as a double so it compares directly with the config's tips limit.
                double giftPrice = giftCount * giftItem.getScore();
                if (balance < giftPrice) {
                    listener.onInsufficientBalance();
                } else {
                    ConfigBean configBean = UserListBuilder.initInstance().getHallConfig();
                    // The confirmation step applies only when the config exists and has a positive
                    // limit; otherwise the gift is sent at once.
                    if (configBean != null
                            && configBean.getGiftTipsLimit() != null
                            && configBean.getGiftTipsLimit() > 0) {
                        if (canShowGiftTips(requireActivity())) {
                            // With a limit of 100, 5 gifts of score 30 cost 150, so 150 >= 100
                            // shows the confirmation and the send waits for its listener; a cost
                            // of 90 is sent straight away.
                            if (giftPrice >= configBean.getGiftTipsLimit()) {
                                SendGiftTipsDialog dialog = new SendGiftTipsDialog(requireActivity());
                                // The send runs only when the confirmation's listener fires, and
                                // it reads the selection as it is at that moment.
                                dialog.setListener(() -> sendGift());
                                dialog.show();
                            } else {
                                sendGift();
                            }
                        } else {
                            sendGift();
                        }
                    }else {
                        sendGift();
                    }
                }
            }

            return;
        }

        if (tabType == 3) {
            if (backpackList == null || backpackList.size() < selectedItemIndex + 1) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user_gift);
                return;
            }
            if (userId == -1) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_user);
                return;
            }
            // In a call (type 4) the backpack gift goes through the call room's model; otherwise
            // sendBagGift goes to userId. Both must emit a GiftBagBean, and success closes the
            // dialog.
            ScoreRecord backpackItem = backpackList.get(selectedItemIndex);
            (dialogType == 4 ? callRoom().sendGiftBag(backpackItem.getTime(), giftCount)
                    : UserListBuilder.initInstance().sendBagGift(userId, backpackItem.getTime(), giftCount, 0))
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.<GiftBagBean>autoDisposable(AndroidLifecycleScopeProvider.from(SendGiftDialog.this)))
                    .subscribe(
                            bean -> onBagGiftSent(bean),
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    /**
     * Reads the selected shop item when it runs, which for a confirmed send is after the
     * confirmation dialog closes.
     */
    public final void sendGift() {
        ScoreRecord giftItem = giftList.get(selectedItemIndex);
        // The call id comes from the RTC engine when one exists, and is null otherwise.
        RtcEngine rtcEngine = AgoraRtcManager.getInstance().getRtcEngine();
        GiftParams parameters = new GiftParams(
                rtcEngine == null ? null : rtcEngine.getCallId(),
                0,
                giftCount,
                giftItem.getTime(),
                userId);
        // In a call (type 4) the call room's model sends it, to the other side of the call.
        (dialogType == 4 ? callRoom().sendGiftShop(giftItem.getTime(), giftCount, giftCount * giftItem.getScore())
                : UserListBuilder.initInstance().sendGift(parameters))
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.<GiftShopBean>autoDisposable(AndroidLifecycleScopeProvider.from(SendGiftDialog.this)))
                .subscribe(
                        bean -> onShopGiftSent(bean),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Valid only when the host is a ViewModelActivity whose model is a CallRoomViewModel;
     * otherwise the cast throws. It is called only for dialogType 4.
     */
    private CallRoomViewModel callRoom() {
        return (CallRoomViewModel) ((ViewModelActivity<?>) requireActivity()).getViewModel();
    }

    /**
     * Uses the tab active at call time as the request tab; with tabType 3 the list is built and
     * then dropped by the default case.
     */
    public final void onGiftListLoaded(List<GiftRating> goods) {
        onGiftListLoaded(goods, tabType);
    }

    /**
     * Copies each rating into a ScoreRecord: time holds the gift id, description the icon, label
     * the name, title the effect, score the rate, bonus the score and level the gift type.
     */
    private void onGiftListLoaded(List<GiftRating> goods, int requestTab) {
        List<ScoreRecord> items = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            ScoreRecord item = new ScoreRecord();
            item.setTime(goods.get(i).getGift().getGiftId());
            item.setDescription(goods.get(i).getGift().getIcon());
            item.setLabel(goods.get(i).getGift().getName());
            item.setTitle(goods.get(i).getGift().getEffect());
            item.setScore(goods.get(i).getRate());
            item.setBonus(goods.get(i).getScore());
            item.setLevel(goods.get(i).getGift().getType());
            items.add(item);
        }
        // The list is stored under the tab that made the request and is shown only if that tab is
        // still active. Backpack results never reach here; they go to onBagListLoaded.
        switch (requestTab) {
            case 0: {
                giftList = items;
                if (tabType == requestTab) setupGiftPager(items);
                break;
            }
            case 1: {
                permanentList = items;
                if (tabType == requestTab) setupGiftPager(items);
                break;
            }
            case 2: {
                interestingList = items;
                if (tabType == requestTab) setupGiftPager(items);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Backpack slots are mapped like shop goods, but total holds the slot id and no score or level
     * is set, so no balance check uses them.
     */
    public final void onBagListLoaded(List<GiftSlot> items) {
        List<ScoreRecord> scoreRecords = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ScoreRecord item = new ScoreRecord();
            item.setTime(items.get(i).getGift().getGiftId());
            item.setDescription(items.get(i).getGift().getIcon());
            item.setLabel(items.get(i).getGift().getName());
            item.setTitle(items.get(i).getGift().getEffect());
            item.setTotal(items.get(i).getId());
            scoreRecords.add(item);
        }
        // Always stored; shown only when the backpack tab is still active.
        backpackList = scoreRecords;
        if (tabType == 3) setupGiftPager(scoreRecords);
    }

    /**
     * Rebuilds the pager for a list: refreshes the count control for the current selection,
     * installs a new adapter and rebuilds one dot per page.
     */
    public final void setupGiftPager(List<ScoreRecord> records) {
        // Runs before the adapter exists, so it uses the selectedItemIndex kept from before, which
        // selectTab set to 0 on a tab switch.
        updateSendButtonState(selectedItemIndex);
        GiftListAdapter adapter = new GiftListAdapter(
                records, pageIndex, pageItemIndex, tabType == 3);
        adapter.setListener(new GiftListAdapter.GiftSelectionListener() {
            @Override
            public void onGiftSelected(int pageIndex, int itemIndex, boolean isBackpack) {
                SendGiftDialog.this.pageIndex = pageIndex;
                pageItemIndex = itemIndex;
            }

            @Override
            public void onGiftIndexChanged(int index) {
                // Only this callback changes selectedItemIndex, which every send path and success
                // handler reads.
                selectedItemIndex = index;
                updateSendButtonState(selectedItemIndex);
            }
        });
        giftViewPager.setAdapter(adapter);
        // A non-empty list keeps as many pages offscreen as there are items; an empty one uses the
        // default limit.
        giftViewPager.setOffscreenPageLimit(adapter.getItemCount() > 0 ? adapter.getItemCount() : ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);

        dotIndex = 0;
        dotContainer.removeAllViews();

        // Ten records per page; 23 records give ceil(2.3) = 3 dots, and an empty list gives none.
        int pageCount = (int) Math.ceil((double) records.size() / 10);
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                View view = View.inflate(getContext(), R.layout.app_include_find_dot, null);
                dotContainer.addView(view);
            }

            // The first dot is marked as selected to match dotIndex, which was reset to 0 above.
            View dot = dotContainer.getChildAt(0).findViewById(R.id.v_dot);
            dot.setBackgroundResource(R.drawable.app_find_dot_selected);
        }
    }

    /**
     * Enables the count control unless the selected item has level 2; an empty list leaves it as
     * it was. The list for tabType must be non-null here.
     */
    public final void updateSendButtonState(int selectedItemIndex) {
        boolean enabled = false;
        switch (tabType) {
            case 0:
                if (giftList.size() > 0) {
                    // Level 2 items can only be sent one at a time: disabling the control also
                    // resets giftCount to 1.
                    enabled = giftList.get(selectedItemIndex).getLevel() != 2;
                    setSpecialEnabled(enabled);
                }
                break;
            case 2:
                if (interestingList.size() > 0) {
                    enabled = interestingList.get(selectedItemIndex).getLevel() != 2;
                    setSpecialEnabled(enabled);
                }
                break;
            case 1:
                if (permanentList.size() > 0) {
                    enabled = permanentList.get(selectedItemIndex).getLevel() != 2;
                    setSpecialEnabled(enabled);
                }
                break;
            case 3:
                if (backpackList.size() > 0) {
                    enabled = backpackList.get(selectedItemIndex).getLevel() != 2;
                    setSpecialEnabled(enabled);
                }
                break;
            default:
                break;
        }
    }

    public final void setSpecialEnabled(boolean enabled) {
        // Enabling shows the drawable on the count text but keeps the current count.
        if (enabled) {
            specialLayout.setEnabled(true);
            numText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireContext(), R.mipmap.app_send_gift_more_spec2),
                    null);
        } else {
            specialLayout.setEnabled(false);
            // Disabling forces a count of 1 and clears the drawable, so a level 2 item is never
            // sent in bulk.
            giftCount = 1;
            numText.setCompoundDrawables(null, null, null, null);
            numText.setText(String.valueOf(giftCount));
        }
    }

    public void showNumPopup(View anchorView) {
        // The popup is created once and reused; its listener is set only at creation.
        if (numPopup == null) {
            numPopup = new SendGiftNumPopup(this);
            numPopup.setGravity(Gravity.TOP)
                    .setXOffset(DensityUtils.dp2px(-10.0F))
                    .setYOffset(DensityUtils.dp2px(-15.0F))
                    .setOutsideTouchable(false)
                    .setMaxHeight(80)
                    .setFocusable(false);
            numPopup.setListener(new SendGiftNumPopup.OnGiftNumListener() {
                @Override
                public void onNumSelected(int num) {
                    // A picked number becomes the count and is shown at once.
                    giftCount = num;
                    numText.setText(String.valueOf(giftCount));
                }

                @Override
                public void onOtherNumSelected() {
                    // Other amounts are passed to the host, which can set a count through
                    // setGiftCountText.
                    listener.onGiftPopupDismissed();
                }
            });
        }

        numPopup.show(anchorView);
    }

    /**
     * Shop send to one user: reports the item at the current selection and closes the dialog.
     */
    private void onShopGiftSent(GiftShopBean response) throws Exception{
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_success);
        listener.onGiftSent(giftList.get(selectedItemIndex));
        dismiss();
    }

    /**
     * Multi-user shop send: reports the shop item but keeps the dialog open for another send.
     */
    private void onSquareGiftSent(ApiResponse response) throws Exception{
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_success);
        listener.onGiftSent(giftList.get(selectedItemIndex));
    }

    /**
     * Single-user backpack send: reports the backpack item and closes the dialog.
     */
    private void onBagGiftSent(GiftBagBean response) throws Exception{
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_success);
        listener.onGiftSent(backpackList.get(selectedItemIndex));
        dismiss();
    }

    private void onPermanentGiftSent(ApiResponse response) throws Exception{
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_success);
        listener.onGiftSent(giftList.get(selectedItemIndex));
    }

    /**
     * Family backpack send: reports the backpack item and keeps the dialog open.
     */
    private void onBackpackGiftSent(ApiResponse response) throws Exception{
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_success);
        listener.onGiftSent(backpackList.get(selectedItemIndex));
    }

    /**
     * Square backpack send: reports from backpackList and keeps the dialog open.
     */
    private void onInterestingGiftSent(ApiResponse response) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_success);
        listener.onGiftSent(backpackList.get(selectedItemIndex));
    }

    /**
     * Fetches once and caches; later calls only rebuild the pager. A result arriving after a tab
     * switch is still stored under tab 0, and a failed fetch leaves the list null so the next call
     * retries.
     */
    public final void loadShopGifts() {
        if (giftList == null) {
            ShopDataRepository.getInstance().fetchGiftShopGoods()
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            list -> onGiftListLoaded(list, 0),
                            ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept
                    );
        } else {
            setupGiftPager(giftList);
        }
    }

    public final void loadPermanentGifts() {
        if (permanentList == null) {
            ShopDataRepository.getInstance().fetchPermanentShopGoods()
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            list -> onGiftListLoaded(list, 1),
                            ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept
                    );
        } else {
            setupGiftPager(permanentList);
        }
    }

    public final void loadInterestingGifts() {
        if (interestingList == null) {
            ShopDataRepository.getInstance().fetchInterestingShopGoods()
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            list -> onGiftListLoaded(list, 2),
                            ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept
                    );
        } else {
            setupGiftPager(interestingList);
        }
    }

    /**
     * No cache check: the backpack is fetched on every call, so counts changed by sending are
     * picked up.
     */
    public final void loadBagGifts() {
        SelfRepository.getInstance().getGiftList()
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        list -> onBagListLoaded(list),
                        ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept
                );
    }

    /**
     * Only types 1 and 2 show recipients. Null and empty lists both hide every avatar and show the
     * generic tip; one user shows one avatar and the single-user tip; two or more show up to three
     * avatars and the count, so 5 users give three avatars and the number 5.
     */
    public void updateTargetAvatars(List<TUser> users) {
        if (dialogType != 1 && dialogType != 2) {
            return;
        }
        if (users == null) {
            avatarView1.setVisibility(View.GONE);
            avatarView2.setVisibility(View.GONE);
            avatarView3.setVisibility(View.GONE);
            targetTipText.setText(getString(R.string.app_dialog_send_gift_target_tip));
        } else {
            int count = users.size();
            switch (count) {
                case 0:
                    avatarView1.setVisibility(View.GONE);
                    avatarView2.setVisibility(View.GONE);
                    avatarView3.setVisibility(View.GONE);
                    targetTipText.setText(getString(R.string.app_dialog_send_gift_target_tip));
                    break;
                case 1:
                    avatarView1.setVisibility(View.VISIBLE);
                    avatarView2.setVisibility(View.GONE);
                    avatarView3.setVisibility(View.GONE);
                    targetTipText.setText(getString(R.string.app_dialog_send_gift_target_tip_single));
                    GlideHelper.getInstance().loadImage(requireContext(), users.get(0).getPortrait(), avatarImage1, null);
                    break;
                case 2:
                    avatarView1.setVisibility(View.VISIBLE);
                    avatarView2.setVisibility(View.VISIBLE);
                    avatarView3.setVisibility(View.GONE);
                    GlideHelper.getInstance().loadImage(requireContext(), users.get(0).getPortrait(), avatarImage1, null);
                    GlideHelper.getInstance().loadImage(requireContext(), users.get(1).getPortrait(), avatarImage2, null);
                    targetTipText.setText(CountFormatter.formatLocalized(getString(R.string.app_dialog_send_gift_target_tip_multi), count));
                    break;
                default:
                    avatarView1.setVisibility(View.VISIBLE);
                    avatarView2.setVisibility(View.VISIBLE);
                    avatarView3.setVisibility(View.VISIBLE);
                    GlideHelper.getInstance().loadImage(requireContext(), users.get(0).getPortrait(), avatarImage1, null);
                    GlideHelper.getInstance().loadImage(requireContext(), users.get(1).getPortrait(), avatarImage2, null);
                    GlideHelper.getInstance().loadImage(requireContext(), users.get(2).getPortrait(), avatarImage3, null);
                    targetTipText.setText(CountFormatter.formatLocalized(getString(R.string.app_dialog_send_gift_target_tip_multi), count));
                    break;
            }
            // A copy is stored, so later changes to the caller's list do not change the
            // recipients; a null list leaves targetUsers as it was.
            targetUsers = new ArrayList<>(users);
        }
    }

    /**
     * Sets the count without checking whether the count control is enabled for the selected item.
     */
    public void setGiftCountText(int num) {
        giftCount = num;
        numText.setText(String.valueOf(giftCount));
    }

    /**
     * Implemented by the host activity, as onAttach enforces.
     */
    public interface RoomGiftDialogListener {
        /**
         * Called when the user picks the other-amount entry in the count popup.
         */
        void onGiftPopupDismissed();

        /**
         * Called when giftCount times the item's score is more than the loaded balance; nothing is
         * sent.
         */
        void onInsufficientBalance();

        /**
         * Called after a successful send with the item read at the selected index.
         */
        void onGiftSent(ScoreRecord score);
    }
}
