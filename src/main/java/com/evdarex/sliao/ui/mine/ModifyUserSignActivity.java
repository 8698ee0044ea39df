/*
 * Lets the signed-in user choose up to 10 profile tags from a tag catalog shown in two
 * flex-wrapped lists, and saves the chosen names. initView binds the views and both adapters, then
 * loadUserTags fetches the user's extended info. buildTagList merges the user's saved tag names
 * with the catalog into one list, and applyTagLists splits that list by its selected flag into the
 * two adapters. The shared state is selectedTags: item clicks move items between adapters and add
 * or remove names there, and a tag created in another screen comes back through onActivityResult.
 * The my-party view submits selectedTags and closes the screen once the update emits.
 */
package com.evdarex.sliao.ui.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.proxy.beans.PelteLorUserTagsBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.uikit.activity.BaseActivity;

import app.usermodel.SelectableTagBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.jetbrains.annotations.NotNull;

import app.ui.listener.ModifyUserSignClick;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import app.beans.LabelPair;

import app.common.util.DictHelper;

import locator.ServiceLocator;

import com.uber.autodispose.AutoDispose;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import schedulers.SchedulerProvider;

import app.config.ActivityNavigator;

public class ModifyUserSignActivity extends BaseActivity {
    public ImageView backView;
    public TextView myPartyView;
    public RecyclerView signRecycler;
    public RecyclerView hadSignRecycler;
    public TextView hadAddText;
    public TextView addMySignView;

    public BaseQuickAdapter<SelectableTagBean, BaseViewHolder> signAdapter;
    public BaseQuickAdapter<SelectableTagBean, BaseViewHolder> hadSignAdapter;

    /**
     * Names of the chosen tags. This list, not the adapters, is what submitTags sends, what the
     * limit of 10 is checked against and what the counter shows. It is filled by buildTagList and
     * then changed by the click handlers and onActivityResult.
     */
    public final List<String> selectedTags = new ArrayList<>();
    /**
     * Saved names that match no catalog tag name. buildTagList appends to it and turns each name
     * into a selected item at the top of the list.
     */
    public final List<String> removedTags = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_modiry_user_sign;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        backView = findViewById(R.id.iv_return);
        myPartyView = findViewById(R.id.tv_my_party);
        signRecycler = findViewById(R.id.rv_sign);
        hadSignRecycler = findViewById(R.id.rv_had_sign);
        hadAddText = findViewById(R.id.tv_had_add);
        addMySignView = findViewById(R.id.tv_add_my_sign);
        backView.setOnClickListener(this::onBackClick);
        myPartyView.setOnClickListener(this::onMyPartyClick);
        addMySignView.setOnClickListener(new ModifyUserSignClick(this));
        // Both adapters must exist before loadUserTags, because applyTagLists calls setList on
        // each of them when the fetch emits.
        setupSignList();
        setupHadSignList();
        loadUserTags();
    }

    /**
     * Returns without loading when no self info is cached, so both lists stay empty.
     */
    public final void loadUserTags() {
        SelfInfo.SelfUserInfo selfInfo = SelfRepository.getInstance().getSelfInfo();
        if(selfInfo == null){
            return;
        }

        // 获取用户全部标签
        UserRepository.getInstance().fetchExtendInfosWithFallback(Collections.singletonList(selfInfo.getUserId()))
                .map(this::buildTagList)
                .observeOn(SchedulerProvider.scheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::applyTagLists, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept);
    }

    /**
     * Runs inside map, before observeOn. It treats infos.get(0) as the user's extended info, and a
     * null first element means no saved tags. Example: catalog A, B, C and saved names B, X give
     * selectedTags B, X, matchedNames B and removedTags X; the shuffled catalog items then get a
     * selected X item in front, e.g. X, C, B, A with B and X selected.
     */
    private List buildTagList(List infos) throws Exception {
        List<PelteLorUserTagsBean.TagBean> tags = UserListBuilder.initInstance().getUserTags().getTags();
        List tagList = new ArrayList(tags.size());
        List<LabelPair> extendLabels = infos.get(0)==null ? null:DictHelper.toTagList(((TUserExtendInfo) infos.get(0)).getTags()); // 用户说过的标签
        List matchedNames = new ArrayList(); //用户所说的标签，存在与给出的标签 (不一定是同一种标签，内容一样，颜色不同)

        if (extendLabels != null) {
            // 记录用户所有给的标签
            for (LabelPair label : extendLabels) {
                // Each saved pair contributes only its first value, so all matching below compares
                // names alone.
                selectedTags.add(label.getFirst()); //获取第一个标签名
            }
        }

        // 构建标签列表
        for (PelteLorUserTagsBean.TagBean tagBean : tags) {
            SelectableTagBean item = new SelectableTagBean();
            item.setName(tagBean.getName());
            item.setColor(tagBean.getColor());
            // 标签是否选中
            if (selectedTags.contains(tagBean.getName())) {
                item.setSelected(true);
                matchedNames.add(tagBean.getName());
            }else{
                item.setSelected(false);
            }
            tagList.add(item);
        }

        //筛选出 用户所说的标签与给出的标签 不同的元素集合--> removedTags
        for (String name : selectedTags){
            if (!matchedNames.contains(name)){
                removedTags.add(name);
            }
        }


        // Shuffling happens before the unmatched items are inserted, so only catalog tags change
        // order between loads; unmatched names always lead, in saved order.
        Collections.shuffle(tagList);

        // 所有标签数据中 添加【不存在的标签】,置顶
        if (removedTags.size() > 0) {
            List removedList = new ArrayList(removedTags.size());
            for (String name : removedTags) {
                SelectableTagBean item = new SelectableTagBean();
                item.setSelected(true);
                item.setName(name);
                // Unmatched names have no catalog color, so formatText derives one from the name
                // text.
                item.setColor(UserListBuilder.initInstance().formatText(name));
                removedList.add(item);
            }
            tagList.addAll(0, removedList);
        }

        return tagList;
    }

    /**
     * Runs on the observeOn scheduler. Selected items fill the chosen list and the rest fill the
     * catalog list. The counter takes selectedTags.size() and the limit 10 as arguments; for
     * example, 3 chosen names give 3 and 10.
     */
    private void applyTagLists(List tagList) throws Exception {
        List unselectedList = new ArrayList();
        List selectedList = new ArrayList();

        for (SelectableTagBean tag : (List<SelectableTagBean>) tagList) {
            if (tag.isSelected()) {
                selectedList.add(tag);
            } else {
                unselectedList.add(tag);
            }
        }

        signAdapter.setList(unselectedList);
        hadSignAdapter.setList(selectedList);
        hadAddText.setText(CountFormatter.formatLocalized(
                getString(R.string.app_modify_user_sign_had_add),
                new Object[]{selectedTags.size(), 10}));
    }

    /**
     * Sends the names as given. A success emission reaches onSubmitResult, which closes the
     * screen. An error goes to the shared ErrorConsumer, and the screen stays open.
     */
    public final void submitTags(List<String> tagNames) {
        SelfRepository.getInstance().updateTags(tagNames)
                .observeOn(SchedulerProvider.scheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onSubmitResult, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept);
    }

    /**
     * The Boolean value is not read, so any emitted value closes the screen.
     */
    private void onSubmitResult(Boolean result) throws Exception {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onMyPartyClick(View view) {
        // The my-party view acts as the save action for the current selectedTags.
        submitTags(selectedTags);
    }

    /**
     * Creates a new manager on each call, because a RecyclerView layout manager can be attached to
     * only one RecyclerView. Items flow in rows that wrap and align to the start.
     */
    public final FlexboxLayoutManager createFlexLayoutManager() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.canScrollVertically();
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    public final void setupHadSignList() {
        // Chosen items are drawn in their own color with white text. An item whose color is null
        // keeps the layout's default style. Color.parseColor throws on a color string it cannot
        // parse.
        hadSignAdapter = new BaseQuickAdapter<SelectableTagBean, BaseViewHolder>(R.layout.app_item_user_home_sign_txt) {
            @Override
            public void convert(@NotNull BaseViewHolder helper, SelectableTagBean item) {
                TextView textView = helper.getView(R.id.tv_user_sign);
                textView.setText(item.getName());
                Log.e("ModifyUserSignActivity", "convert: applyAddAdapter " + "selector tag --> " + item.getName());

                if(item.getColor() !=null) {
                    GradientDrawable gradientDrawable1 = new GradientDrawable();
                    gradientDrawable1.setColor(Color.parseColor(item.getColor()));
                    gradientDrawable1.setCornerRadius(DensityUtils.dpToPx(25.0F));
                    textView.setBackground(gradientDrawable1);
                    textView.setTextColor(Color.WHITE);
                }
            }
        };
        hadSignAdapter.setOnItemClickListener(this::onHadSignItemClick);
        hadSignRecycler.setLayoutManager(createFlexLayoutManager());
        hadSignRecycler.setAdapter(hadSignAdapter);
    }

    /**
     * The local named selectedTags is the clicked item, and the field is reached through this. The
     * item moves back to the end of the catalog list only if its name is in the field list, and
     * remove(Object) drops only the first occurrence of that name.
     */
    private void onHadSignItemClick(BaseQuickAdapter adapter, View view, int position) {
        final SelectableTagBean selectedTags = hadSignAdapter.getItem(position);
        List<SelectableTagBean> data = hadSignAdapter.getData();
        selectedTags.setSelected(false);
        //移除选择的标签
        for (int i = 0; i < this.selectedTags.size(); i++) {
            if (this.selectedTags.contains(selectedTags.getName())) {
                this.selectedTags.remove(selectedTags.getName());
                hadSignAdapter.remove(selectedTags);
                signAdapter.addData(selectedTags);
                break;
            }
        }
        // The counter is refreshed whether or not an item moved.
        updateHadCount();
    }

    public final void setupSignList() {
        // Catalog items are styled by their selected flag: selected items use their own color,
        // unselected ones use fixed background and text colors. Both styles apply only when the
        // item's color is not null.
        signAdapter = new BaseQuickAdapter<SelectableTagBean, BaseViewHolder>(R.layout.app_item_user_home_sign_txt) {
            @Override
            public void convert(@NotNull BaseViewHolder helper, SelectableTagBean item) {
                TextView textView = helper.getView(R.id.tv_user_sign);
                textView.setText(item.getName());
                if (item.isSelected()){
                    Log.e("ModifyUserSignActivity", "convert: " + "selector tag --> " + item.getName());

                    if(item.getColor() !=null) {
                        GradientDrawable gradientDrawable1 = new GradientDrawable();
                        gradientDrawable1.setColor(Color.parseColor(item.getColor()));
                        gradientDrawable1.setCornerRadius(DensityUtils.dpToPx(25.0F));
                        textView.setBackground(gradientDrawable1);
                        textView.setTextColor(Color.WHITE);
                    }
                }else{

                    Log.e("ModifyUserSignActivity", "convert: " + "Noselector tag --> " + item.getName());

                    if(item.getColor() !=null) {
                        GradientDrawable gradientDrawable1 = new GradientDrawable();
                        gradientDrawable1.setColor(Color.parseColor("#F4F4F9"));
                        gradientDrawable1.setCornerRadius(DensityUtils.dpToPx(25.0F));
                        textView.setBackground(gradientDrawable1);
                        textView.setTextColor(Color.parseColor("#6C6C6C"));
                    }
                }
            }
        };
        signAdapter.setOnItemClickListener(this::onSignItemClick);
        signRecycler.setLayoutManager(createFlexLayoutManager());
        signRecycler.setAdapter(signAdapter);
    }

    /**
     * While fewer than 10 names are chosen, the clicked item moves to the end of the chosen list
     * and its name is added to selectedTags. Example: with 9 chosen, a click succeeds and the
     * counter shows 10 and 10; the next click only shows the limit toast.
     */
    private void onSignItemClick(BaseQuickAdapter adapter, View view, int position) {
        final SelectableTagBean selectedTag = signAdapter.getItem(position);
        List<SelectableTagBean> data = signAdapter.getData();
        if (selectedTags.size() < 10) {
            selectedTag.setSelected(true);
            selectedTags.add(selectedTag.getName());
            signAdapter.remove(selectedTag);
            hadSignAdapter.addData(selectedTag);
            updateHadCount();
        } else {
            ServiceLocator.get(ErrorConsumer.class).showToast(CountFormatter.formatLocalized(
                    getString(R.string.app_modify_user_sign_tag_limit),
                    new Object[]{10}));
        }
    }

    public final void updateHadCount() {
        hadAddText.setText(CountFormatter.formatLocalized(
                getString(R.string.app_modify_user_sign_had_add),
                new Object[]{selectedTags.size(), 10}));
    }

    // 供外部点击监听类调用
    public static void handleCreateTagClick(ModifyUserSignActivity activity, View view) {
        activity.openCreateTag(view);
    }

    /**
     * Opens the shared edit screen with request code 100, which onActivityResult matches. The same
     * limit of 10 is checked before the screen opens.
     */
    private void openCreateTag(View view) {
        if (selectedTags.size() < 10) {
            ActivityNavigator.getInstance().openCommonModify(this, 8, 100,
                    getString(R.string.app_modify_user_sign_tag_create), null);
        } else {
            ServiceLocator.get(ErrorConsumer.class).showToast(CountFormatter.formatLocalized(
                    getString(R.string.app_modify_user_sign_tag_limit),
                    new Object[]{10}));
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        // Only an OK result for request 100 that carries an Intent is handled; the new name is
        // read from the "modify_return_data" extra.
        if (result == RESULT_OK) {
            if (request == 100 && intent != null) {
                String value = intent.getStringExtra("modify_return_data");
                boolean isExist = false;

                // Duplicate check is an exact name match against both adapters. If the name
                // already exists in either list, nothing changes, even when that match sits
                // unchosen in the catalog.
                for (SelectableTagBean string : signAdapter.getData()) {
                    if (value.equals(string.getName())) {
                        isExist = true;
                        break;
                    }
                }

                for (SelectableTagBean string : hadSignAdapter.getData()) {
                    if (value.equals(string.getName())) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    // A new name becomes a selected item at the top of the chosen list, with a
                    // color derived from its text, and is appended to selectedTags.
                    SelectableTagBean selectableTagBean = new SelectableTagBean();
                    selectableTagBean.setSelected(true);
                    selectableTagBean.setName(value);
                    selectableTagBean.setColor(UserListBuilder.initInstance().formatText(value));
                    selectedTags.add(value);
                    hadSignAdapter.addData(0, selectableTagBean);
                    updateHadCount();
                }
            }
        }
    }
}
