/*
 * Turns a list of banner beans into image slides and decides what a banner tap does. onBindView
 * loads each bean's image into the slide with Glide, with a loading image shown in its place until
 * the real image arrives. BannerClickListener reads the tapped bean's link type and link value. It
 * then opens a web page, shows a tip dialog, or routes to one of several in-app screens through
 * ActivityNavigator. Taps with any other link type, or with a link value that is not a known
 * screen id, do nothing.
 */
package app.ui;

import com.blankj.utilcode.util.StringUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.base.common.beans.BannersBean;
import com.evdarex.sliao.ui.widget.CommonTipDialog;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import app.config.ActivityNavigator;

import app.peltelor.repository.SelfRepository;

public class BannerAdapter extends BannerImageAdapter<BannersBean.BannerBean> {

    public BannerAdapter(List<BannersBean.BannerBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder bannerImageHolder, BannersBean.BannerBean bannerBean, int i, int i1) {
        // CENTER_CROP scaling fills the view with the image, cropping any overflow evenly.
        bannerImageHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail request shows the bundled loading image until the banner's remote image
        // has loaded, so the slide is never blank while it waits.
        Glide.with(bannerImageHolder.imageView)
                .load(bannerBean.getImage())
                .thumbnail(Glide.with(bannerImageHolder.itemView).load(R.mipmap.app_ic_loading))
                .into(bannerImageHolder.imageView);
    }


    /**
     * Meant to be set as the banner's click listener. It may be built with a null activity, in
     * which case the activity is resolved on each tap.
     */
    public static class BannerClickListener implements OnBannerListener<BannersBean.BannerBean> {

        /**
         * Used as the host for every dialog and screen the tap opens; once filled by the fallback,
         * it keeps that activity for later taps.
         */
        public Activity activity;

        public BannerClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void OnBannerClick(BannersBean.BannerBean data, int position) {
            // With no activity given, the top activity at tap time stands in, so navigation still
            // has a host.
            if (activity == null) {
                activity = ActivityUtils.getTopActivity();
            }
            switch (data.getLinkType()) {
                // Link type 1 opens the bean's url in the web page screen with an empty title.
                case 1:
                    //跳转web页面
                    ActivityNavigator.getInstance().openWebWithTitle(activity, data.getUrl(), "");
                    break;
                // Link type 3 shows the link value as dialog text instead of navigating; the text
                // is aligned to the start and centred vertically.
                case 3:
                    //提示弹窗
                    CommonTipDialog commonTipDialog = new CommonTipDialog(activity);
                    commonTipDialog.setContentText(data.getLinkValue());
                    commonTipDialog.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    // Dismissal is routed through the null-checked helper below; the confirm
                    // button and tapping outside both close the dialog.
                    commonTipDialog.setOnDismissListener(dialog -> dismissDialog(dialog));
                    commonTipDialog.setCancelable(true);
                    commonTipDialog.setConfirmText(Utils.getApp().getString(R.string.app_common_known));
                    commonTipDialog.setListener(AppCompatDialog::dismiss);
                    commonTipDialog.show();
                    break;

                // Link type 4 treats the link value as a numeric screen id; an empty value ends
                // the tap with nothing opened.
                case 4:
                    String linkValue = data.getLinkValue();
                    if (StringUtils.isEmpty(linkValue)) {
                        return;
                    }
                    Integer id = null;
                    // A non-numeric value such as "abc" throws, gets printed, and leaves id null,
                    // so the tap ends below; "11" parses to 11 and opens the task screen.
                    try {
                        id = Integer.parseInt(linkValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (id == null) {
                        return;
                    }
                    switch (id) {
                        // Id 7 depends on the signed-in user: with no user nothing opens; a
                        // real-person user sees their info page, anyone else the authentication
                        // page.
                        case 7:
                            //实名认证
                            TUser selfUser = SelfRepository.getInstance().getSelfUser();

                            if (selfUser != null) {
                                if (selfUser.getIsRealPerson()) {
                                    ActivityNavigator.getInstance().openRealPersonInfo(activity);
                                } else {
                                    ActivityNavigator.getInstance().openMyRealAuthentication(activity);
                                }
                            }
                            break;
                        case 11:
                            //任务大厅
                            ActivityNavigator.getInstance().openUserTask(activity);
                            break;
                        case 12:
                            //访问记录
                            ActivityNavigator.getInstance().openMyVisitorList(activity);
                            break;
                        case 16:
                            ActivityNavigator.getInstance().openRecharge(activity, null);
                            break;
                        case 21:
                            ActivityNavigator.getInstance().openMyLevel(activity, 0);
                            break;

                        case 29:
                            // 会员
                            ActivityNavigator.getInstance().openMyVip(activity);
                            break;

                        case 30:
                            // 违规公示
                            ActivityNavigator.getInstance().openViolationUserList(activity);
                            break;

                        case 31:
                            // 用户分享
                            ActivityNavigator.getInstance().openUserShare(activity);
                            break;

                        // Unknown ids fall through silently, so new ids need a case added here.
                        default:
                            break;
                    }

                    break;

            }
        }

        /**
         * Null-tolerant dismiss, used as the tip dialog's dismiss callback.
         */
        public static void dismissDialog(DialogInterface dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

}
