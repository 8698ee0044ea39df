/*
 * Lets the user edit a filter for other users (gender, two yes/no/any flags, age range, and
 * province and city) and returns the edited filter to the caller as an activity result. It also
 * offers a keyword box whose hits open a user's home page. The filter arrives as a parcelable
 * under EXTRA_USER_SCREEN and is read in initData, then shown in initView. Dialog callbacks and
 * picker listeners change it in place, it is saved on recreation, and confirm or reset sends it
 * back. Typing runs a live search on each edit, while the search button does a direct lookup by
 * numeric id or by code.
 */
package com.evdarex.sliao.ui.home;

import pickerview.OptionPicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ItemViewHolder;
import app.ui.adapter.LayoutAdapter;
import pickerbuilder.PickerBuilder;
import app.dialog.ChoiceDialog;
import app.dialog.PhoneOrWeixinDialog;
import app.display.GlideHelper;
import app.home.AgeOption;
import app.home.CityOption;
import app.home.SearchCondition;
import app.config.ActivityNavigator;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;

import com.alibaba.fastjson.JSON;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.common.beans.SearchBean;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import errors.ErrorConsumer;

import neg0.CountFormatter;

/**
 * Implements both dialog listener interfaces, so the gender dialog reports through
 * onChoiceSelected and the two choice dialogs report through onChoice.
 */
public class RoomUserScreenActivity extends BaseActivity implements PhoneOrWeixinDialog.PhoneOrWeixinListener , ChoiceDialog.ChoiceDialogListener{

    public LinearLayout genderLayout;
    public TextView genderText;
    public LinearLayout authenticationLayout;
    public TextView authenticationText;
    public int authenticationState=-1;//是否认证,1:是,2:否,其他:不限
    public LinearLayout realPersonLayout;
    public TextView realPersonText;
    public int realPersonState=-1;//真人认证,1:是,2:否,其他:不限
    public LinearLayout ageLayout;
    public TextView ageText;
    /**
     * Built on the first age tap and reused afterwards, so its wheel positions persist between
     * openings.
     */
    public OptionPicker<AgeOption> agePicker;
    public LinearLayout cityLayout;
    public TextView cityText;
    public Button confirmButton;
    /**
     * Built lazily like agePicker, on the first city tap.
     */
    public OptionPicker<CityOption> cityPicker;
    public static final String TAG = RoomUserScreenActivity.class.getName();
    public EditText searchEdit;
    public Button searchButton;
    public Button resetButton;
    public LayoutAdapter<TUser> userAdapter;
    public RecyclerView searchList;
    public ImageView searchClearIcon;
    public LinearLayout searchHintLayout;

    /**
     * Single shared filter object: every selector writes into it directly, and confirm and reset
     * put this instance into the result.
     */
    @Nullable
    public SearchCondition filter;

    /**
     * Province last picked in the city picker; null means no restriction, and onCitySelected
     * copies it into filter once it has finished choosing.
     */
    @Nullable
    public String selectedProvince;
    @Nullable
    public String selectedCity;

    /**
     * Builds the launch extras under the key that initData reads back; a null filter is stored as
     * a null entry.
     */
    public static Bundle buildArguments(@Nullable SearchCondition filter) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_USER_SCREEN, filter);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_screen;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On recreation the saved state wins over the launch intent, because onSaveInstanceState
        // writes the possibly edited filter under the same key; initView reads filter, so it must
        // be loaded here before views are bound.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        filter = bundle.getParcelable(EXTRA_USER_SCREEN);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.iv_return).setOnClickListener(this::onBackClick);
        genderLayout=(LinearLayout) findViewById(R.id.ll_screen_gender);
        genderText=(TextView) findViewById(R.id.tv_gender);
        authenticationLayout=(LinearLayout) findViewById(R.id.ll_user_authentication);
        authenticationText=(TextView) findViewById(R.id.tv_user_authentication);
        realPersonLayout=(LinearLayout) findViewById(R.id.ll_real_person);
        realPersonText=(TextView) findViewById(R.id.tv_real_person);
        ageLayout=(LinearLayout) findViewById(R.id.ll_user_age);
        ageText=(TextView) findViewById(R.id.tv_user_age);
        cityLayout=(LinearLayout) findViewById(R.id.ll_user_city);
        cityText=(TextView) findViewById(R.id.tv_user_city);
        confirmButton=(Button) findViewById(R.id.btn_confirm);

        //这是搜索的内容
        searchEdit=(EditText) findViewById(R.id.et_search_user);//搜索框
        searchButton=(Button) findViewById(R.id.btn_search);//搜索按钮
        resetButton=(Button)findViewById(R.id.btn_reset);//重置按钮
        searchList=(RecyclerView)findViewById(R.id.search_list);//搜索列表
        searchClearIcon=(ImageView)findViewById(R.id.iv_search_clean);//搜索框旁的清除键
        searchHintLayout=(LinearLayout)findViewById(R.id.ll_hint_search);//搜索框背后的提示布局
        // Rows show the nickname, user id and avatar of each result; tapping a row opens that
        // user's home page.
        userAdapter=new LayoutAdapter<TUser>() {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.app_item_my_contact_search;
            }

            @Override
            public void bindItem(ItemViewHolder holder, int position, TUser item) {
                View llContent = holder.itemView.findViewById(R.id.ll_item);
                TextView nickname = (TextView) holder.itemView.findViewById(R.id.conversation_title);
                TextView userId = (TextView) holder.itemView.findViewById(R.id.conversation_sub_title);
                ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.ivAvatar);
                nickname.setText(item.getNickName());
                // Appending an empty string turns the id into text for setText.
                userId.setText(item.getUserId()+"");
                GlideHelper.getInstance().loadImage(RoomUserScreenActivity.this, item.getPortrait(), imageView, null);
                llContent.setOnClickListener(__ -> openUserHome(item, __));
            }

            private void openUserHome(TUser user, View view) {
                ActivityNavigator.getInstance().openUserHome(RoomUserScreenActivity.this,user.getUserId());
            }
        };
        searchList.setAdapter(userAdapter);
        searchList.setLayoutManager(new LinearLayoutManager(RoomUserScreenActivity.this));

        ageLayout.setOnClickListener(this::onAgeClick);
        cityLayout.setOnClickListener(this::onCityClick);
        // sortType 0 is shown as female and any other value as male; onChoiceSelected and
        // onResetClick write the same encoding.
        genderText.setText(filter.getSortType() == 0 ? getString(R.string.app_common_female) : getString(R.string.app_common_male));
        // Verified is a three-state Boolean: null shows the 'any' label, true shows certified, and
        // false shows not certified, the same mapping as in applyAuthenticationState.
        if(filter.getVerified() == null){
            authenticationText.setText(getString(R.string.app_home_user_screen_age_all));
        } else if(filter.getVerified()){
            authenticationText.setText(getString(R.string.app_common_certified));
        } else {
            authenticationText.setText(getString(R.string.app_common_not_certified));
        }
        // Grey marks an unrestricted field and the dark colour marks a set one; each selector
        // repeats this rule after it changes the filter.
        authenticationText.setTextColor(filter.getVerified() == null ? 0xFF999999 : 0xFF242A38);
        // The online flag is shown on the real-person row with the same three-way mapping as
        // verified.
        if(filter.getOnline() == null){
            realPersonText.setText(getString(R.string.app_home_user_screen_age_all));
        } else if(filter.getOnline()){
            realPersonText.setText(getString(R.string.app_common_certified));
        } else {
            realPersonText.setText(getString(R.string.app_common_not_certified));
        }
        realPersonText.setTextColor(filter.getOnline() == null ? 0xFF999999 : 0xFF242A38);
        cityText.setTextColor(TextUtils.isEmpty(filter.getProvince()) ? 0xFF999999 : 0xFF242A38);
        ageText.setTextColor(filter.getMinAge() == null ? 0xFF999999 : 0xFF242A38);
        // With no province the label shows 'any', a province without a city shows only the
        // province, and a province and city are joined as 'province-city'.
        if(TextUtils.isEmpty(filter.getProvince())){
            cityText.setText(getString(R.string.app_home_user_screen_age_all));
        } else{
            if(TextUtils.isEmpty(filter.getCity())){
                cityText.setText(filter.getProvince());
            } else{
                cityText.setText(filter.getProvince().concat("-").concat(filter.getCity()));
            }
        }
        // Whether age is set is judged by minAge alone; the label is built from both bounds, so
        // min 20 and max 30 shows 20~30.
        if(filter.getMinAge() == null){
            ageText.setText(getString(R.string.app_home_user_screen_age_all));
        } else {
            ageText.setText(CountFormatter.formatLocalized("%d~%d", filter.getMinAge(), filter.getMaxAge()));
        }
        genderLayout.setOnClickListener(this::onGenderClick);
        authenticationLayout.setOnClickListener(this::onAuthenticationClick);//认证
        realPersonLayout.setOnClickListener(this::onRealPersonClick);//真人认证
        searchClearIcon.setOnClickListener(__ -> onSearchClearClick(__));//搜索关键字清除
        // Only afterTextChanged acts on edits; the other two callbacks just log.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence source, int start, int count, int after) {
                Log.e(TAG, "beforeTextChanged: s-->"+source.toString() );
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.e(TAG, "onTextChanged: s-->"+charSequence.toString() );
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                Log.e(TAG, "afterTextChanged: s-->"+s );
                // Empty text restores the hint, hides the clear icon and empties the list. Any
                // other text starts a search on each edit, so one request can be in flight per
                // keystroke.
                if(TextUtils.isEmpty(s)){
                    searchHintLayout.setVisibility(View.VISIBLE);
                    searchClearIcon.setVisibility(View.GONE);
                    userAdapter.clear();
                }else {
                    searchHintLayout.setVisibility(View.GONE);
                    searchClearIcon.setVisibility(View.VISIBLE);
                    //在这里调用搜索。
                    searchUsers();
                }
            }
        });
        searchButton.setOnClickListener(this::onSearchClick);//搜索
        resetButton.setOnClickListener(this::onResetClick);//重置键
        confirmButton.setOnClickListener(this::onConfirmClick);//确认
    }

    public void onBackClick(View view){
        finish();
    }

    public void onGenderClick(View view){
        // Whether female is the current choice is decided by comparing the label text to the
        // female string, so the label rather than filter drives the dialog's starting state.
        showGenderDialog(genderText.getText().toString().equals(getString(R.string.app_common_female))
                ,getString(R.string.app_common_male),getString(R.string.app_common_female));
    }

    /**
     * 是否认证
     */
    public void onAuthenticationClick(View view) {
        // Passes the last answer given in this dialog, which starts at -1, a value the documented
        // encoding treats as 'any'.
        showAuthenticationDialog(authenticationState,getString(R.string.app_common_certified),getString(R.string.app_common_not_certified));
    }

    /**
     * 真人认证
     */
    public void onRealPersonClick(View view) {
        showRealPersonDialog(realPersonState,getString(R.string.app_common_certified),getString(R.string.app_common_not_certified));
    }

    /**
     * 真人认证
     * @param choice  判断是哪一种不同的状态,1:是(true),2:否(false),其他:不限(null)
     */
    public final void showRealPersonDialog(int choice,String choiceFirstTile,String choiceSecondTile) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = RoomUserScreenActivity.KEY_REAL_PERSON;
        // Looking the tag up first keeps a second tap from stacking a duplicate dialog; showNow
        // commits at once, so a fast repeat tap already finds it.
        if (fm.findFragmentByTag(tag) == null) {
            // The tag given here is what onChoice later uses to tell which row the answer belongs
            // to.
            ChoiceDialog.newInstance(choice,getString(R.string.app_home_user_screen_age_all) ,choiceFirstTile,choiceSecondTile)
                    .showNow(getSupportFragmentManager(), tag);
        }
    }

    /**
     * 是否认证
     * @param choice  判断是哪一种不同的状态,1:是(true),2:否(false),其他:不限(null)
     */
    public final void showAuthenticationDialog(int choice,String choiceFirstTile,String choiceSecondTile){
        FragmentManager fm = getSupportFragmentManager();
        String tag = RoomUserScreenActivity.KEY_IS_AUTHENTICATION;
        // Same duplicate guard as the real-person dialog, under its own tag so onChoice can route
        // the answer.
        if (fm.findFragmentByTag(tag) == null) {
            ChoiceDialog.newInstance(choice,getString(R.string.app_home_user_screen_age_all) ,choiceFirstTile,choiceSecondTile)
                    .showNow(getSupportFragmentManager(), tag);
        }
    }

    public final void showGenderDialog(boolean female,String maleTitle,String femaleTitle){
        FragmentManager fm = getSupportFragmentManager();
        String tag = RoomUserScreenActivity.KEY_PHONE_WECHAT;
        // Gender dialog guarded the same way; its answer arrives through onChoiceSelected, not
        // onChoice.
        if (fm.findFragmentByTag(tag) == null) {
            PhoneOrWeixinDialog.newInstance(female, maleTitle, femaleTitle)
                    .showNow(getSupportFragmentManager(), tag);
        }
    }

    public void onAgeClick(View view){
        // The first tap builds and shows the picker; later taps only reshow the cached one.
        if(agePicker == null){
            initAgePicker();
        }else{
            agePicker.show();
        }
    }

    public void onResetClick(View view){
        TUser selfUser=SelfRepository.getInstance().getSelfUser();
        // Reset sets gender to the opposite of the signed-in user's: a self gender of 0 gives
        // sortType 1 (male), and any other gender or no self user gives 0 (female). Every other
        // criterion goes back to null.
        if(selfUser!=null && selfUser.getGender()==0){
            filter.setSortType(1);
        }else{
            filter.setSortType(0);
        }
        filter.setVerified(null);
        filter.setOnline(null);
        filter.setMinAge(null);
        filter.setMaxAge(null);
        filter.setCity(null);
        filter.setProvince(null);
        ageText.setText(getString(R.string.app_home_user_screen_age_all));
        cityText.setText(getString(R.string.app_home_user_screen_age_all));
        authenticationText.setText(getString(R.string.app_home_user_screen_age_all));
        realPersonText.setText(getString(R.string.app_home_user_screen_age_all));
        genderText.setText(filter.getSortType() == 0 ? getString(R.string.app_common_female) : getString(R.string.app_common_male));

        // Reset also returns the cleared filter with RESULT_OK and closes, so the caller applies
        // it without a separate confirm.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_USER_SCREEN, filter);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 用户筛选确认点击
     */

    public void onConfirmClick(View view) {
        // The edited filter goes back under the key it came in with, so the caller reads it with
        // EXTRA_USER_SCREEN.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_USER_SCREEN, filter);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);//把参数传给要接收的页面
        finish();
    }

    public void onCityClick(View view){
        if(cityPicker == null){
            initCityPicker();
        }else{
            cityPicker.show();
        }
    }

    public final void initAgePicker(){
        // Two wheels, both filled from the same age list, start at index 0, which onAgeSelected
        // treats as no limit.
        agePicker = new PickerBuilder(RoomUserScreenActivity.this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            onAgeSelected(options1, options2, options3, v);
        }).setOptionsSelectChangeListener(this::onAgeWheelChanged)
        .setVisibleItemCount(5)
        .setSelectOptions(0, 0)
        .build();
        // The third level is null, so only two wheels are shown and the handlers ignore the third
        // position.
        agePicker.setPicker(AgeOption.buildAgeOptions(), AgeOption.buildAgeOptions(), null);
        agePicker.show();
    }

    private void onAgeWheelChanged(int firstItemPosition, int secondItemPosition, int thirdItemPosition) {
        // Keeps the upper bound from falling below the lower one: first 3 with second 1 snaps the
        // second wheel to 3, and moving the first wheel back to 0 ('any') forces the second to 0
        // as well.
        agePicker.setSelectOptions(firstItemPosition, firstItemPosition == 0 ? 0 : Math.max(secondItemPosition, firstItemPosition));
    }

    private void onAgeSelected(int firstItemPosition, int secondItemPosition, int thirdItemPosition,View v) {
        final List<AgeOption> ageOptions = AgeOption.buildAgeOptions();
        // Label rules: first index 0 shows 'any', equal indexes show one age, and otherwise it
        // shows 'low~high' from the option texts, so indexes 2 and 5 give text of 2, a tilde, then
        // text of 5.
        ageText.setText(firstItemPosition == 0 ? getString(R.string.app_home_user_screen_age_all) : firstItemPosition == secondItemPosition ? ageOptions.get(firstItemPosition).getText() : ageOptions.get(firstItemPosition).getText() + "~" + ageOptions.get(secondItemPosition).getText());
        // Index 0 on either wheel maps that bound to null, meaning unbounded; any other index
        // stores the option's value rather than its text.
        filter.setMinAge(firstItemPosition == 0 ? null : ageOptions.get(firstItemPosition).getValue());
        filter.setMaxAge(secondItemPosition == 0 ? null : ageOptions.get(secondItemPosition).getValue());
        ageText.setTextColor(filter.getMinAge() == null ? 0xFF999999 : 0xFF242A38);
    }

    public final void initCityPicker(){
        // Index 0 of each level is treated by onCitySelected as no restriction.
        final List<List<CityOption>> cityGroups = CityOption.buildCityGroups(true);
        final List<CityOption> provinceOptions = CityOption.buildProvinces(true);
        // The wheels are cyclic and not linked and start at province 0 and city 1; the lambda
        // captures both lists, so the handler reads the same instances the wheels display.
        cityPicker = new PickerBuilder(RoomUserScreenActivity.this, (options1, options2, options3, v) -> {
            onCitySelected(provinceOptions, cityGroups, options1, options2, options3, v);
        }).setTextSize(20)
                .setSelectOptions(0, 1)
                .setCyclic(true)
                .setLinkage(false)
                .setPadding(0)
                .build();
        cityPicker.setPicker(provinceOptions, cityGroups);
        cityPicker.show();
    }

    private void onCitySelected(List<CityOption> provinceOptions, List<List<CityOption>> cityGroups, int firstItemPosition, int secondItemPosition, int thirdItemPosition,View v) {
        // Province index 0 clears both levels; otherwise city index 0 keeps just the province.
        if(firstItemPosition == 0){
            selectedProvince = null;
            selectedCity = null;
            cityText.setText(getString(R.string.app_home_user_screen_age_all));
        } else if(secondItemPosition == 0){
            selectedProvince = provinceOptions.get(firstItemPosition).getText();
            cityText.setText(selectedProvince);
            selectedCity = null;
        } else {
            selectedProvince = provinceOptions.get(firstItemPosition).getText();
            // When the province text contains the Beijing, Shanghai, Chongqing or Tianjin string,
            // a city pick collapses to the province alone, so the filter carries no city for those
            // four.
            if(selectedProvince.contains(getString(R.string.app_user_home_city_beijing))
                    || selectedProvince.contains(getString(R.string.app_user_home_city_shanghai))
                    || selectedProvince.contains(getString(R.string.app_user_home_city_chongqing))
                    || selectedProvince.contains(getString(R.string.app_user_home_city_tianjin))){
                cityText.setText(selectedProvince);
                selectedCity = null;
            } else {
                // Otherwise the city text is taken from that province's group at the chosen index,
                // and the label shows 'province-city'.
                selectedCity = cityGroups.get(firstItemPosition).get(secondItemPosition).getText();
                cityText.setText(selectedProvince.concat("-").concat(selectedCity));
            }
        }
        // Province and city are written back only here, after every branch, so the filter always
        // gets the pair from a single pick.
        filter.setProvince(selectedProvince);
        filter.setCity(selectedCity);
        cityText.setTextColor(TextUtils.isEmpty(filter.getProvince()) ? 0xFF999999 : 0xFF242A38);
    }

    public void onSearchClick(View view) {//查找用户按钮点击事件
        String content=searchEdit.getText().toString();//查搜索框的内容
        if(TextUtils.isEmpty(content)){//内容为空返回。
            return;
        }
        // Picks the lookup path. Text that Long.parseLong accepts, such as '10025', is treated as
        // a user id. Anything else throws and falls back to a code search, including letters or a
        // number past the long range like '99999999999999999999'.
        boolean isNumeric;//是否为纯数字
        try{
            Long num=Long.valueOf(Long.parseLong(content));
            isNumeric=num==null?false:true;
        }catch (Exception e){
            isNumeric=false;
        }
        // A code search can return several users, and they fill the list; an id search yields one
        // user and opens their home page directly. Both subscriptions end at ON_DESTROY through
        // AutoDispose.
        if(isNumeric==false){
            //使用用户码搜索
            UserRepository.getInstance().fetchUsersByCodes(Arrays.asList(content))
                    .observeOn(SchedulerProvider.ui())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onUserIdsLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
        }else {
            //使用userId搜索
            UserRepository.getInstance().fetchUserById(Long.parseLong(content))
                    .observeOn(SchedulerProvider.ui())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onUserLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
        }

    }
    /**
     * A null list is replaced by an empty one, so the adapter is cleared rather than handed null.
     */
    private void onUserIdsLoaded(List<TUser> users) throws Exception {
        Log.d("TAG", "onViewCreated: 当前用户" + JSON.toJSONString(users));
        if (users == null) {
            users = new ArrayList<>();
        }
        userAdapter.setItems(users);
    }

    /**
     * A null result shows nothing. A found user whose gender equals the signed-in user's is
     * reported as not existing and is not opened, so only other-gender profiles open this way.
     */
    private void onUserLoaded(TUser user) throws Exception {
        if (user == null) return;
        TUser selfUser=SelfRepository.getInstance().getSelfUser();
        if(selfUser!=null && selfUser.getGender()==user.getGender()){
            ServiceLocator.get(ErrorConsumer.class).showMessage ( "该用户不存在!" );
            return;
        }
        ActivityNavigator.getInstance().openUserHome(RoomUserScreenActivity.this, user.getUserId());
    }


    /**
     * Copies the users of a search reply into a fresh list; a missing or empty user list clears
     * the rows.
     */
    private void onSearchResult(SearchBean searchList) throws Exception {
        Log.d("TAG", "onViewCreated: 当前用户" + JSON.toJSONString(searchList));
        List<TUser> datas = new ArrayList<>();
        if (searchList.getUsers() != null && searchList.getUsers().size() > 0) {
            datas.addAll(searchList.getUsers());//搜索到的用户结果。
        }
        userAdapter.setItems(datas);
    }

    private void onSearchClearClick(View view) {
        // Setting empty text fires afterTextChanged, which hides the icon, shows the hint and
        // clears the list.
        searchEdit.setText("");
    }

    public final void searchUsers() {
        String content=searchEdit.getText().toString();
        if(TextUtils.isEmpty(content)){
            return;
        }

        // Page 1 with Integer.MAX_VALUE as the page size asks for every match in one reply.
        // Because this runs on each keystroke, replies can arrive out of order, which is why the
        // content check follows.
        UserRepository.getInstance().searchUsers(content,1,Integer.MAX_VALUE,null,null)
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    // A reply for text the box no longer holds is dropped.
                    if (content.equals(searchEdit.getText().toString())) {
                        onSearchResult(result);
                    }
                }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the edited filter, so initData restores it instead of the original launch extras.
        outState.putParcelable(EXTRA_USER_SCREEN, filter);
    }

    @Override
    public void onChoiceSelected(boolean female) {
        // Gender dialog callback: female maps to sortType 0 and male to 1, matching how initView
        // reads it.
        genderText.setText(female ? getString(R.string.app_common_female) : getString(R.string.app_common_male));
        filter.setSortType(female ? 0 : 1);
    }

    @Override
    public void onChoice(ChoiceDialog dialog, int choiceValue) {
        // The dialog's fragment tag, set in the show methods, routes the answer to the matching
        // row, and an unknown tag changes nothing; the stored state is passed to the next opening
        // of that dialog.
        String tag=dialog.getTag();
        if (tag.equals(KEY_IS_AUTHENTICATION)){//是否认证
            this.authenticationState=choiceValue;
            applyAuthenticationState(choiceValue);//1:是(true),2:否(false),其他:不限(null)
        } else if(tag.equals(KEY_REAL_PERSON)){//真人认证
            this.realPersonState=choiceValue;
            applyRealPersonState(choiceValue);
        }
    }

    /**
     * @param choiceValue  1:是(true),2:否(false),其他:不限(null)
     */
    public final void applyAuthenticationState(int choiceValue) {
        // 1 sets verified to true, 2 sets it to false, and any other value, including the initial
        // -1, clears it to null.
        switch (choiceValue){
           case 1:
               filter.setVerified(true);
               authenticationText.setText(R.string.app_common_certified);
               break;
           case 2:
               filter.setVerified(false);
               authenticationText.setText(R.string.app_common_not_certified);
               break;
           default:
               filter.setVerified(null);
               authenticationText.setText(R.string.app_home_user_screen_age_all);
       }
        authenticationText.setTextColor(filter.getVerified() == null ? 0xFF999999 : 0xFF242A38);
    }
    public final void applyRealPersonState(int choiceValue) {
        // Same three-way mapping as applyAuthenticationState, applied to the filter's online flag
        // and the real-person row.
        switch (choiceValue){
            case 1:
                filter.setOnline(true);
                realPersonText.setText(R.string.app_common_certified);
                break;
            case 2:
                filter.setOnline(false);
                realPersonText.setText(R.string.app_common_not_certified);
                break;
            default:
                filter.setOnline(null);
                realPersonText.setText(getString(R.string.app_home_user_screen_age_all));
        }
        realPersonText.setTextColor(filter.getOnline() == null ? 0xFF999999 : 0xFF242A38);
    }

    public static final String EXTRA_USER_SCREEN = RoomUserScreenActivity.class.getName() + ".user_screen";
    /**
     * The class-name prefix keeps these keys apart from other screens' extras and fragment tags.
     */
    public static final String KEY_PREFIX = RoomUserScreenActivity.class.getName() + "_";
    /**
     * Tag for the gender dialog; onChoice does not check it because that dialog answers through
     * onChoiceSelected.
     */
    public static final String KEY_PHONE_WECHAT = KEY_PREFIX + "phone_wechat";
    public static final String KEY_IS_AUTHENTICATION = KEY_PREFIX + "is_authentication";
    public static final String KEY_REAL_PERSON = KEY_PREFIX + "real_person";
}
