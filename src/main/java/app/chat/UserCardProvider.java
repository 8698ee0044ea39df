/*
 * Builds a user-card row for a chat. parseMessage turns a (user id, join time) pair into a
 * UserDetailMessage at once and starts five requests whose zipped results bindCardData writes into
 * that message's data and UserDetailCache. bindView later reads the data: while the user or photo
 * data is missing it attaches the bare card layout, otherwise it fills badges, an info line and a
 * horizontal photo strip. Taps on the card, the album entry and a photo come back through this
 * provider to the optional CardListener, each with the user's id. Pending requests are held in
 * disposables, which onReset disposes and replaces.
 */
package app.chat;

import app.ui.StatusBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.DictBundle;
import app.cache.UserDetailCache;
import app.common.util.DictHelper;
import app.common.util.ImKeys;
import app.display.DensityUtils;
import app.display.GlideHelper;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;
import response.ApiResponse;
import app.usermodel.MediaItem;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.base.user.common.beans.DistanceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.ListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import neg0.CountFormatter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class UserCardProvider extends BaseMessageProvider<UserDetailMessage, FallbackHolder, Pair<Long, Long>> {
    /**
     * Shared instance created by getInstance on first use.
     */
    public static UserCardProvider instance;
    /**
     * Holds the zipped loads started by parseMessage so onReset can cancel them.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Next uuid for a card item; starts at 1 and grows by one on each parseMessage call.
     */
    public int itemCounter = 1;
    /**
     * Receiver of card, album and photo events; every notify path checks it for null first.
     */
    @Nullable
    public CardListener listener;

    public interface CardListener {
        void onCardClick(long userId);

        void onAlbumClick(long userId);

        void onPhotosVisible(List<MediaItem> list, long userId, int position);
    }

    /**
     * Before reporting a photo tap, stores each photo's on-screen bounds in its MediaItem, then
     * passes the whole list, the user's id and the tapped position to the listener. The ignored
     * adapter and the view come from the child-click callback and are not used.
     */
    private void reportVisiblePhotos(BaseQuickAdapter<MediaItem, BaseViewHolder> adapter, RecyclerView recyclerView, TUser user, BaseQuickAdapter<?, ?> ignored, View view, int position) {
        if (listener != null) {
            int itemCount = adapter.getData().size();
            for (int i = 0; i < itemCount; i++) {
                MediaItem media = adapter.getData().get(i);
                // Only laid-out items have a holder; for photos scrolled out of the strip this is
                // null and their bounds are left as they were.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                if (holder != null) {
                    Rect rect = new Rect();
                    holder.itemView.getGlobalVisibleRect(rect);
                    // shift the visible bounds down by the status bar height
                    rect.offset(0, StatusBarHelper.getStatusBarHeight());
                    media.setBounds(rect);
                }
            }
            // Called once per tap with the full list, including photos whose bounds were not
            // updated.
            listener.onPhotosVisible(adapter.getData(), user.getUserId(), position);
        }
    }

    private void notifyCardClick(TUser user, View view) {
        CardListener l = listener;
        if (l != null) {
            l.onCardClick(user.getUserId());
        }
    }

    private void notifyAlbumClick(TUser user, View view) {
        CardListener l = listener;
        if (l != null) {
            l.onAlbumClick(user.getUserId());
        }
    }

    /**
     * Keeps the distance of the first user in the response; the request asks for a single user, so
     * index 0 is that user. An empty array throws, which fails the whole zip.
     */
    public static ApiResponse extractDistance(DistanceBean response) throws Exception {
        return ApiResponse.of(response.getUsers()[0].getDistance());
    }

    /**
     * Fixes the slot order user, distance, extend info list, photo page, photo info that
     * bindCardData reads back by index.
     */
    public static Object[] packageResults(TUser user, ApiResponse distanceResult, List list, ListBean photoList, InfoBean info) throws Exception {
        return new Object[]{user, distanceResult, list, photoList, info};
    }

    /**
     * Runs only when all five loads succeed. It unpacks results by the slot order of
     * packageResults, so the two must change together.
     */
    public static void bindCardData(UserDetailMessage.UserDetailData data, UserDetailMessage item, Object[] results) throws Exception {
        TUser user = (TUser) results[0];
        ApiResponse distanceResult = (ApiResponse) results[1];
        List<?> extendInfoList = (List<?>) results[2];
        ListBean photoList = (ListBean) results[3];
        InfoBean info = (InfoBean) results[4];

        // Uses the first entry of the extend info list; an empty list throws here before any field
        // of data is set.
        TUserExtendInfo extendInfo = (TUserExtendInfo) extendInfoList.get(0);
        data.setUser(user);
        // A failed distance lookup leaves the score null instead of failing the whole card.
        data.setScore(distanceResult.isSuccess() ? (Double) distanceResult.getData() : null);
        data.setExtendInfo(extendInfo);

        UserDetailMessage.UserDetailData.PhotoListData photoListData = new UserDetailMessage.UserDetailData.PhotoListData();
        // count is the total from the photo info request, while photos holds the page requested
        // with size 5; bindView compares count with 5 to decide on the album entry.
        photoListData.setCount(info.getCount());
        photoListData.setPhotos(Arrays.asList(photoList.getPhotos()));
        data.setPhotoData(photoListData);

        // The item is cached only after every field above is set.
        UserDetailCache.getInstance().put(item);
    }

    public static void handleCardClick(UserCardProvider provider, TUser user, View v) {
        provider.notifyCardClick(user, v);
    }

    public static void handleAlbumClick(UserCardProvider provider, TUser user, View v) {
        provider.notifyAlbumClick(user, v);
    }

    public static UserCardProvider getInstance() {
        if (instance == null) {
            instance = new UserCardProvider();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        // Row type for user cards.
        return 10007;
    }

    @Override
    public void onReset() {
        super.onReset();
        // A disposed CompositeDisposable disposes anything added later, so a fresh one is made for
        // the next parseMessage calls; when it holds nothing it is kept.
        if (disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public boolean bindView(FallbackHolder holder, UserDetailMessage item, int position, List<Object> payloads) {
        UserDetailMessage.UserDetailData data = item.getData();
        // A partial refresh with payloads leaves the built card as it is.
        if (!payloads.isEmpty()) {
            return true;
        }
        View itemView = View.inflate(holder.itemView.getContext(), R.layout.app_im_user_card_virtual_item, null);
        // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        TextView tvAuthenticationEmpty = itemView.findViewById(R.id.tv_authentication_empty);
        ImageView ivRealPerson = itemView.findViewById(R.id.iv_real_person);
        ImageView ivRealName = itemView.findViewById(R.id.iv_real_name);
        TextView tvBaseInfo = itemView.findViewById(R.id.tv_base_info);
        RecyclerView rvPhoto = itemView.findViewById(R.id.rv_photo);
        FrameLayout flAlbum = itemView.findViewById(R.id.fl_album);
        Group gpUser = itemView.findViewById(R.id.gp_user);

        TUser user = data.getUser();
        TUserExtendInfo extendInfo = data.getExtendInfo();
        UserDetailMessage.UserDetailData.PhotoListData photoData = data.getPhotoData();
        // User and photo data are set only by bindCardData; until it has run they are null and the
        // card is attached in the layout's default state, with gpUser not made visible.
        if (user != null && photoData != null) {
            // With either badge the empty-authentication text hides and each badge follows its own
            // flag; with neither, only that text is made visible.
            if (user.getIsRealPerson() || user.getIsCertified()) {
                tvAuthenticationEmpty.setVisibility(View.GONE);
                ivRealPerson.setVisibility(user.getIsRealPerson() ? View.VISIBLE : View.GONE);
                ivRealName.setVisibility(user.getIsCertified() ? View.VISIBLE : View.GONE);
            } else {
                tvAuthenticationEmpty.setVisibility(View.VISIBLE);
            }

            // Joins age, country and job, adding ' | ' only when text is already present. For
            // example no age, a country X and a job Y give 'X | Y', and a job alone gives just the
            // job.
            StringBuffer buffer = new StringBuffer();
            if (user.getAge() != null) {
                int age = user.getAge();
                buffer.append(CountFormatter.formatLocalized(Utils.getApp()
                        .getString(R.string.app_common_format_age), age));
            }
            // The country comes from the extend info attributes; with no extend info it is
            // skipped.
            DictBundle dictGroup = extendInfo == null ? null : DictHelper.buildDictGroup(extendInfo.getAttributes());
            if (dictGroup != null && dictGroup.getCountryDict() != null) {
                if (!TextUtils.isEmpty(buffer)) {
                    buffer.append(" | ");
                }
                buffer.append(dictGroup.getCountryDict().getName());
            }
            if (user.getJob() != null) {
                if (!TextUtils.isEmpty(buffer)) {
                    buffer.append(" | ");
                }
                buffer.append(user.getJob());
            }
            tvBaseInfo.setText(buffer);

            List<MediaItem> resources = new ArrayList<>();
            // without photos the portrait is shown instead
            if (photoData.getPhotos().isEmpty()) {
                MediaItem image = new MediaItem();
                // Height 0 marks the portrait entry and 1 a real photo.
                image.setHeight(0);
                image.setRawUrl(user.getPortrait());
                resources.add(image);
            } else {
                for (ListBean.PhotoBean photoBean : photoData.getPhotos()) {
                    MediaItem image = new MediaItem();
                    image.setHeight(1);
                    image.setRawUrl(photoBean.getUrl());
                    resources.add(image);
                }
            }
            BaseQuickAdapter<MediaItem, BaseViewHolder> adapter = new BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.app_im_user_card_virtual_item_image, resources) {
                @Override
                public void convert(@NotNull BaseViewHolder helper, MediaItem item) {
                    GlideHelper.getInstance()
                            .loadSized(helper.itemView.getContext(), item.getRawUrl(), (ImageView) helper.getView(R.id.tv_image), R.mipmap.app_today_star_moren, DensityUtils.dp2px(120.0F), DensityUtils.dp2px(120.0F), null);
                }
            };
            adapter.addChildClickViewIds(R.id.tv_image);
            // Only taps on the image view are reported, through reportVisiblePhotos with the
            // tapped position.
            adapter.setOnItemChildClickListener((adp, v, pos) -> reportVisiblePhotos(adapter, rvPhoto, user, adp, v, pos));
            // Orientation 0 is horizontal, not reversed.
            rvPhoto.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), 0, false));
            rvPhoto.setAdapter(adapter);
            // The album entry shows only when the user has more than five photos in total.
            flAlbum.setVisibility(photoData.count > 5 ? View.VISIBLE : View.GONE);
            // The card body and the album entry each get their own throttled listener holding this
            // provider and user.
            itemView.setOnClickListener(new CardClickListener(this, user));
            flAlbum.setOnClickListener(new AlbumClickListener(this, user));
            gpUser.setVisibility(View.VISIBLE);
        }
        // The inflated view is attached whether or not the data has loaded.
        holder.attachView(itemView);
        return true;
    }

    @Override
    public FallbackHolder createViewHolder(ViewGroup parent) {
        View view = createContentView(parent);
        return new FallbackHolder(view);
    }

    /**
     * code.first is the user id and code.second the join time. The item is returned at once; its
     * data is filled later, and only on success, by bindCardData.
     */
    public UserDetailMessage parseMessage(Pair<Long, Long> code) {
        long userId = code.first;
        long joinTime = code.second;
        UserDetailMessage.UserDetailData data = new UserDetailMessage.UserDetailData();
        data.setUserId(userId);
        UserDetailMessage item = new UserDetailMessage(data);
        // The uuid comes from itemCounter: the first call gets '1', the next '2', and so on for
        // this provider's lifetime.
        item.setUuid(String.valueOf(itemCounter));
        itemCounter++;
        item.setHosting(false);
        item.setLocked(true);
        item.setLabel(ImKeys.buildPlatformUserId(userId));
        // Takes the first element of the user list available right now for this id; an empty
        // result throws before any request starts.
        item.setUser(UserRepository.getInstance().getUsersNow(Collections.singletonList(userId)).get(0));
        item.setJoinTime(joinTime);
        item.setMuted(false);
        item.setSortOrder(2);

        // load user, distance, extend info, first photos and photo count together
        Single<TUser> getUser = UserRepository.getInstance().fetchUserById(userId);
        Single<ApiResponse> getDistance = UserRepository.getInstance()
                .fetchDistances(Collections.singletonList(userId))
                .map((response) -> extractDistance(response));
        Single<List<TUserExtendInfo>> getExtendInfo = UserRepository.getInstance().fetchExtendInfoList(Collections.singletonList(userId));
        // Page 1 with size 5 feeds the strip; the total count comes from the separate photo info
        // request.
        Single<ListBean> getPhotos = SelfRepository.getInstance().getUserPhotoList(1, 5, userId);
        Single<InfoBean> getPhotoCount = SelfRepository.getInstance().getUserPhotos(userId);

        // zip emits only when all five succeed; if any fails the error is printed and the data
        // stays unfilled. No observeOn is applied, so bindCardData is not moved to the main
        // thread, and it sets only data and the cache.
        disposables.add(Single.zip(getUser, getDistance, getExtendInfo, getPhotos, getPhotoCount, UserCardProvider::packageResults)
                .subscribeOn(SchedulerProvider.io())
                .subscribe((results) -> bindCardData(data, item, results), Throwable::printStackTrace));
        return item;
    }

    public void setListener(@Nullable CardListener listener) {
        this.listener = listener;
    }
}
