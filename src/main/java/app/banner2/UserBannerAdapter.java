/*
 * Binds user photo and video entries to banner pages. onCreateHolder gives each page an empty
 * full-size FrameLayout, and onBindView inflates a fresh image or video layout for the entry's
 * position code and swaps it into that frame. It tags the holder with 0 for images or 1 for video.
 * Images load through GlideHelper at a fixed size, and videos play muted through
 * AlivcVideoPlayView with a spinner shown until the player is ready.
 */
package app.banner2;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.display.DensityUtils;
import app.display.GlideHelper;

import com.aliyun.player.bean.ErrorInfo;
import com.lsx.siyu.R;
import com.evdarex.uikit.view.AlivcVideoPlayView;
import com.evdarex.uikit.view.ProgressWheel;
import com.youth.banner.adapter.BannerAdapter;

import app.usermodel.PhotoPosition;

import java.util.List;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import app.assets.ImageUrlBuilder;

public class UserBannerAdapter extends BannerAdapter<PhotoPosition, BannerViewHolder> {

    public UserBannerAdapter(List<PhotoPosition> datas) {
        super(datas);
    }

    /**
     * Exposes the backing list held by the banner base class, so callers can read entries by
     * position.
     */
    public List<PhotoPosition> getDatas() {
        return mDatas;
    }

    @Override
    public void onBindView(@NonNull BannerViewHolder holder, PhotoPosition data, int position, int size) {
        Context context = holder.itemView.getContext();

        // Position codes 0 and 1 both take the image branch and 3 takes the video branch; any
        // other code binds nothing, so the holder keeps whatever view it last showed.
        switch (data.getPosition()){
            //图片
            case 0:
            case 1:{
                View view = View.inflate(context, R.layout.app_item_user_home_banner_image, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                ImageView ivImage = view.findViewById(R.id.iv_image);
                // Requests the image at 375 by 306 dp, each converted to pixels.
                GlideHelper.getInstance().loadSized(context,
                        data.getUrl(),
                        ivImage,
                        R.mipmap.app_banner_moren,
                        DensityUtils.dpToPx((float) 375),
                        DensityUtils.dpToPx((float) 306),
                        null);
                holder.setContent(view);
                holder.type = 0;
                break;
            }
            case 3:{//视频
                View view = View.inflate(context,  R.layout.app_item_user_home_banner_video, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams);
                AlivcVideoPlayView videoView = view.findViewById(R.id.video_view_banner);
                ProgressWheel pwLoading = view.findViewById(R.id.pw_loading);
                // The spinner is made visible on each bind and is hidden only when the player
                // reports onPrepared; on error it stays shown while a message goes out through the
                // ErrorConsumer.
                pwLoading.setVisibility(View.VISIBLE);
                // Volume 0 keeps banner videos silent.
                videoView.setVolume(0);
                videoView.setListener(new AlivcVideoPlayView.PlayerListener() {
                    @Override
                    public void onPrepared() {
                        pwLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_dialog_upload_user_video_err);
                    }

                    @Override
                    public void onCompletion() {

                    }
                });
                ImageUrlBuilder imageUrlBuilder = ServiceLocator.get(ImageUrlBuilder.class);
                // Both URLs come from the same entry URL: the cropped form is parsed as the
                // playback source and the low-quality form is passed as the cover.
                videoView.setSourceWithCover(Uri.parse(imageUrlBuilder.toCroppedUrl(data.getUrl())), imageUrlBuilder.toLowQualityUrl(data.getUrl()));
                holder.setContent(view);
                holder.type = 1;
                break;
            }
        }

    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        FrameLayout root = new FrameLayout(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(layoutParams);
        return new BannerViewHolder(root);
    }
}
