/*
 * Renders an HTML string into a TextView and turns each link in it into a clickable span that
 * reads a "link" URI and routes it by its "action" query parameter. Inline images are sized to the
 * text line height. A click goes through a static wrapper into an instance method that reads
 * further query parameters and then either calls the LinkActionListener, copies text to the
 * clipboard, or posts to the server through UserListBuilder. For server calls, a loading indicator
 * is shown first and dismissed in doFinally. Listener calls are skipped whenever the listener is
 * null.
 */
package richtext;

import com.blankj.utilcode.util.PathUtils;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import app.display.ClipboardUtils;
import app.display.GlideHelper;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.ListV2Bean;
import com.evdarex.sliao.util.AssetBitmapLoader;

import java.util.Objects;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import org.json.JSONException;
import org.json.JSONObject;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import schedulers.SchedulerProvider;

/**
 * All the work happens in the constructor: it parses the text, swaps the spans and installs them
 * on the view. The instance then lives on only through the clickable spans, which call back into
 * it.
 */
public class RichTextHelper {
    /**
     * Screen-level actions the host supplies. Each link action or page number below maps to one of
     * these methods.
     */
    public interface LinkActionListener {
        void onTaskCompleted();

        void openExternalUrlFromListener(String url);

        void openTaskType(int taskType);

        void openChatWithUser(long userId);

        void showRealPersonVerified();

        void openWebPageWithTitle(String url, String title);

        void openUserProfile(long userId);

        void openProfilePage();

        void openMyPage();

        void showRealPersonRequired();

        void openHelpCenter();

        void openCharmRank();

        void openSearch();

        void openFriendList();

        void openMessageCenter();

        void openInvite();

        void openFamilyHome(long familyId);

        void openWallet();

        void openTaskCenter();

        void openSettingsPage();

        void openUserHomepage(long userId);

        void openFamilyApply(long familyId);

        void openSignIn();

        void openGiftPage();

        void openCreateFamily();

        void openNotice();

        void openOnlineUsers();

        void openActivity();

        void openProfileEdit();

        void openFamilyMembers(long familyId);

        void openRankings();

        void setNickname(long userId, String nickname);
    }

    /**
     * May be null; every call site checks it, so a null listener makes navigation links do nothing
     * while copy and server links still work.
     */
    public final LinkActionListener linkActionListener;

    public RichTextHelper(TextView textView, String richText, LinkActionListener linkActionListener) {
        this.linkActionListener = linkActionListener;

        // Images are made as tall as one line of text, so they sit inline with the glyphs. For
        // example, top -20, bottom 5 and leading 2 give 5 - (-20) + 2 = 27 px for both width and
        // height.
        Paint paint = textView.getPaint();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int imageSizePx = (int) (metrics.bottom - metrics.top + metrics.leading);
        // Html calls this for each img tag, passing the src attribute as source.
        Html.ImageGetter imageGetter = source -> createImageDrawable(imageSizePx, source);

        Spanned spanned = Html.fromHtml(richText, imageGetter, null);
        // Spanned from Html is not editable, so the spans are copied into a builder before they
        // are swapped.
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        // getSpans returns an array snapshot, so removing and adding spans inside the loop does
        // not disturb the iteration.
        for (URLSpan span : ssb.getSpans(0, spanned.length(), URLSpan.class)) {
            replaceLinkSpan(ssb, span);
        }

        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, and no
        // link would respond.
        textView.setText(ssb);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Resolves "img://assets/..." and "img://oss/..." image sources to drawables sized to one text line.
    public static Drawable createImageDrawable(int imageSizePx, String source) {
        // A null result tells Html there is no drawable for this tag.
        if (source == null) {
            return null;
        }

        Uri uri = Uri.parse(source);
        // Null scheme or host is turned into "" so the string switch falls to default instead of
        // throwing on null.
        return switch (Objects.toString(uri.getScheme(), "")) {
            case "img" -> switch (Objects.toString(uri.getHost(), "")) {
                case "assets" -> {
                    String path = PathUtils.join("app", uri.getPath());
                    Bitmap bitmap = AssetBitmapLoader.loadBitmap(path);
                    // A missing or unreadable asset yields no image rather than an empty drawable.
                    if (bitmap == null) {
                        yield null;
                    }
                    Drawable drawable = new BitmapDrawable(Utils.getApp().getResources(), bitmap);
                    // Bounds must be set, or the drawable would take no space in the text; both
                    // sides get the line height, so the image is square.
                    drawable.setBounds(0, 0, imageSizePx, imageSizePx);
                    yield drawable;
                }
                case "oss" -> {
                    // Below API 23 no remote image is loaded for "oss" sources.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        yield null;
                    }
                    Drawable drawable = GlideHelper.getInstance().loadWithCallback(Utils.getApp(), uri.getPath(), 0, null);
                    // Same square line-height bounds as the asset case.
                    drawable.setBounds(0, 0, imageSizePx, imageSizePx);
                    yield drawable;
                }
                default -> null;
            };
            default -> null;
        };
    }

    /**
     * Used in doFinally of the task lookup, so the indicator closes after both success and error.
     */
    public static void dismissLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * Decides what a task link does from the fetched task. With completeValue 5 and target 5 the
     * task counts as done and onTaskCompleted fires; with 3 and 5 it opens the screen for the
     * task's type.
     */
    private void handleTaskBean(ListV2Bean.TaskBean bean) throws Exception {
        if (bean.getCompleteValue() >= bean.getTaskInfo().getTarget()) {
            if (linkActionListener != null) {
                linkActionListener.onTaskCompleted();
            }
            return;
        }

        if (linkActionListener != null) {
            linkActionListener.openTaskType(bean.getTaskInfo().getType());
        }
    }

    /**
     * doFinally hook for the form-format server call.
     */
    public static void dismissLoadingOnSuccess() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * Success callback for the form post. It shows the common operate-success string no matter
     * what the server returned.
     */
    public static void showOperateSuccess(String content) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
    }

    /**
     * doFinally hook for the json-format server call.
     */
    public static void dismissLoadingOnComplete() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * Success callback for the json post. It shows the same fixed success string.
     */
    public static void showOperateSuccessText(String content) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
    }

    /**
     * Handles action "app-page": the integer "page" parameter selects the screen, and some pages
     * read a JSON "params" parameter for an id.
     */
    public final void navigatePage(Uri uri) {
        String pageText;
        try {
            pageText = uri.getQueryParameter("page");
        } catch (UnsupportedOperationException ignored) {
            return;
        }

        int page;
        try {
            // A missing page gives null here, and parseInt(null) throws NumberFormatException, so
            // the method also returns in that case.
            page = Integer.parseInt(pageText);
        } catch (NumberFormatException ignored) {
            return;
        }

        // Values without a case, such as 13, 14 or anything above 30, do nothing.
        switch (page) {
            case 1 -> {
                if (linkActionListener != null) {
                    linkActionListener.openMessageCenter();
                }
            }
            case 2 -> {
                if (linkActionListener != null) {
                    linkActionListener.openRankings();
                }
            }
            case 3 -> {
                if (linkActionListener != null) {
                    linkActionListener.openProfileEdit();
                }
            }
            case 4 -> {
                if (linkActionListener != null) {
                    linkActionListener.openProfilePage();
                }
            }
            case 5 -> {
                if (linkActionListener != null) {
                    linkActionListener.openSignIn();
                }
            }
            case 6 -> {
                // Pages 6, 15, 19, 24, 25 and 26 share one pattern. For example,
                // page=6&params={"userId":42} calls openUserProfile(42). A missing params value or
                // missing key returns without action.
                String params;
                try {
                    params = uri.getQueryParameter("params");
                } catch (UnsupportedOperationException | NumberFormatException ignored) {
                    return;
                }
                if (params == null) {
                    return;
                }

                long userId;
                try {
                    // getLong throws JSONException on malformed JSON or an absent key, and that
                    // case is treated as a no-op.
                    userId = new JSONObject(params).getLong("userId");
                } catch (JSONException ignored) {
                    return;
                }
                if (linkActionListener != null) {
                    linkActionListener.openUserProfile(userId);
                }
            }
            case 7 -> {
                // If no self user is loaded, nothing is shown; otherwise the verification flag
                // decides between the verified and required prompts.
                TUser selfUser = UserRepository.getInstance().getSelfUser();
                if (selfUser == null) {
                    return;
                }
                if (linkActionListener != null) {
                    if (selfUser.getIsRealPerson()) {
                        linkActionListener.showRealPersonVerified();
                    } else {
                        linkActionListener.showRealPersonRequired();
                    }
                }
            }
            case 8 -> {
                if (linkActionListener != null) {
                    linkActionListener.openWallet();
                }
            }
            case 9 -> {
                if (linkActionListener != null) {
                    linkActionListener.openGiftPage();
                }
            }
            case 10 -> {
                if (linkActionListener != null) {
                    linkActionListener.openTaskCenter();
                }
            }
            case 11 -> {
                if (linkActionListener != null) {
                    linkActionListener.onTaskCompleted();
                }
            }
            case 12 -> {
                if (linkActionListener != null) {
                    linkActionListener.openHelpCenter();
                }
            }
            case 15 -> {
                String params;
                try {
                    params = uri.getQueryParameter("params");
                } catch (UnsupportedOperationException | NumberFormatException ignored) {
                    return;
                }
                if (params == null) {
                    return;
                }

                long userId;
                try {
                    userId = new JSONObject(params).getLong("userId");
                } catch (JSONException ignored) {
                    return;
                }

                if (linkActionListener != null) {
                    linkActionListener.openUserHomepage(userId);
                }
            }
            case 16 -> {
                if (linkActionListener != null) {
                    linkActionListener.openNotice();
                }
            }
            case 17 -> {
                if (linkActionListener != null) {
                    linkActionListener.openActivity();
                }
            }
            case 18 -> {
                String params;
                try {
                    params = uri.getQueryParameter("params");
                } catch (UnsupportedOperationException | NumberFormatException ignored) {
                    return;
                }
                if (params == null) {
                    return;
                }

                long taskId;
                try {
                    // The task id comes from params, for example {"taskId":7}. The task is then
                    // fetched from the server, not taken from the link.
                    taskId = new JSONObject(params).getLong("taskId");
                } catch (JSONException ignored) {
                    return;
                }
                // The indicator is shown before subscribing, and dismissLoading in doFinally
                // closes it whether the fetch succeeds or fails.
                ServiceLocator.get(LoadingController.class).show();
                // Results are observed on the UI scheduler because handleTaskBean calls listener
                // methods that open screens. Errors go to ErrorConsumer.accept.
                UserListBuilder.initInstance()
                        .getTaskById(taskId)
                        .observeOn(SchedulerProvider.ui())
                        .doFinally(() -> dismissLoading())
                        .subscribe(this::handleTaskBean, ServiceLocator.get(ErrorConsumer.class)::accept);
            }
            case 19 -> {
                String params;
                try {
                    params = uri.getQueryParameter("params");
                } catch (UnsupportedOperationException | NumberFormatException ignored) {
                    return;
                }
                if (params == null) {
                    return;
                }
                long userId;
                try {
                    userId = new JSONObject(params).getLong("userId");
                } catch (JSONException ignored) {
                    return;
                }
                if (linkActionListener != null) {
                    // Opens a chat with the user id taken from params, for example {"userId":42}.
                    linkActionListener.openChatWithUser(userId);
                }
            }
            case 20 -> {
                if (linkActionListener != null) {
                    linkActionListener.openFriendList();
                }
            }
            case 21 -> {
                if (linkActionListener != null) {
                    linkActionListener.openSearch();
                }
            }
            case 22 -> {
                if (linkActionListener != null) {
                    linkActionListener.openSettingsPage();
                }
            }
            case 23 -> {
                if (linkActionListener != null) {
                    linkActionListener.openMyPage();
                }
            }
            case 24 -> {
                String params;
                try {
                    params = uri.getQueryParameter("params");
                } catch (UnsupportedOperationException | NumberFormatException ignored) {
                    return;
                }
                if (params == null) {
                    return;
                }

                // Pages 24, 25 and 26 all read "familyId" from params and differ only in the
                // listener method they call.
                long familyId;
                try {
                    familyId = new JSONObject(params).getLong("familyId");
                } catch (JSONException ignored) {
                    return;
                }

                if (linkActionListener != null) {
                    linkActionListener.openFamilyHome(familyId);
                }
            }
            case 25 -> {
                String params;
                try {
                    params = uri.getQueryParameter("params");
                } catch (UnsupportedOperationException | NumberFormatException ignored) {
                    return;
                }
                if (params == null) {
                    return;
                }

                long familyId;
                try {
                    familyId = new JSONObject(params).getLong("familyId");
                } catch (JSONException ignored) {
                    return;
                }

                if (linkActionListener != null) {
                    linkActionListener.openFamilyMembers(familyId);
                }
            }
            case 26 -> {
                String params;
                try {
                    params = uri.getQueryParameter("params");
                } catch (UnsupportedOperationException | NumberFormatException ignored) {
                    return;
                }
                if (params == null) {
                    return;
                }

                long familyId;
                try {
                    familyId = new JSONObject(params).getLong("familyId");
                } catch (JSONException ignored) {
                    return;
                }

                if (linkActionListener != null) {
                    linkActionListener.openFamilyApply(familyId);
                }
            }
            case 27 -> {
                if (linkActionListener != null) {
                    linkActionListener.openCharmRank();
                }
            }
            case 28 -> {
                if (linkActionListener != null) {
                    linkActionListener.openCreateFamily();
                }
            }
            case 29 -> {
                if (linkActionListener != null) {
                    linkActionListener.openInvite();
                }
            }
            case 30 -> {
                if (linkActionListener != null) {
                    linkActionListener.openOnlineUsers();
                }
            }
        }
    }

    /**
     * The static wrappers take the helper explicitly and are called from the anonymous span with
     * RichTextHelper.this.
     */
    public static void openAppBrowser(RichTextHelper richTextHelper, Uri uri) {
        richTextHelper.openWebPage(uri);
    }

    public static void copyFromLink(RichTextHelper richTextHelper, Uri uri) {
        richTextHelper.copyContent(uri);
    }

    /**
     * Handles "app-send-welcome-family-message". Both userId and nickname must be present, and
     * userId must parse as a long; otherwise nothing happens. For example, userId=42&nickname=Ann
     * calls setNickname(42, "Ann").
     */
    public final void sendWelcomeMessage(Uri uri) {
        String userIdText;
        String nickname;
        try {
            userIdText = uri.getQueryParameter("userId");
            nickname = uri.getQueryParameter("nickname");
        } catch (UnsupportedOperationException ignored) {
            return;
        }
        if (userIdText == null || nickname == null) {
            return;
        }
        long userId;
        try {
            userId = Long.parseLong(userIdText);
        } catch (NumberFormatException ignored) {
            return;
        }

        if (linkActionListener != null) {
            linkActionListener.setNickname(userId, nickname);
        }
    }

    public static void sendFamilyWelcome(RichTextHelper richTextHelper, Uri uri) {
        richTextHelper.sendWelcomeMessage(uri);
    }

    /**
     * Handles "app-browser". The url parameter is required, while title may be absent and is then
     * passed on as null.
     */
    public final void openWebPage(Uri uri) {
        String url;
        String title;
        try {
            url = uri.getQueryParameter("url");
            title = uri.getQueryParameter("title");
        } catch (UnsupportedOperationException ignored) {
            return;
        }
        if (url == null) {
            return;
        }

        if (linkActionListener != null) {
            linkActionListener.openWebPageWithTitle(url, title);
        }
    }

    /**
     * Handles "app-copy": copies the decoded "content" parameter and then shows the copy-success
     * message. If content is absent, neither step runs.
     */
    public final void copyContent(Uri uri) {
        String content;
        try {
            content = uri.getQueryParameter("content");
        } catch (UnsupportedOperationException ignored) {
            return;
        }
        if (content == null) {
            return;
        }

        ClipboardUtils.copyText(content);
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_copy_success);
    }

    public static void openAppPage(RichTextHelper richTextHelper, Uri uri) {
        richTextHelper.navigatePage(uri);
    }

    public static void requestServer(RichTextHelper richTextHelper, Uri uri) {
        richTextHelper.callServerApi(uri);
    }

    public static void openBrowser(RichTextHelper richTextHelper, Uri uri) {
        richTextHelper.openExternalUrl(uri);
    }

    /**
     * Handles "app-server". "path" names the endpoint and "format" picks form or json encoding for
     * the raw "params" text, which is passed on even when it is null.
     */
    public final void callServerApi(Uri uri) {
        String path;
        String contentType;
        String content;
        try {
            path = uri.getQueryParameter("path");
            contentType = uri.getQueryParameter("format");
            content = uri.getQueryParameter("params");
        } catch (UnsupportedOperationException ignored) {
            return;
        }
        // Both path and format are required. A format other than "form" or "json" matches no case
        // and sends nothing.
        if (path == null || contentType == null) {
            return;
        }

        switch (contentType) {
            case "form" -> {
                // Loading is shown before the request and dismissed in doFinally; a success shows
                // the operate-success message, and a failure goes to ErrorConsumer.
                ServiceLocator.get(LoadingController.class).show();
                UserListBuilder.initInstance()
                        .postFormParams(path, content)
                        .observeOn(SchedulerProvider.ui())
                        .doFinally(() -> dismissLoadingOnSuccess())
                        .subscribe(RichTextHelper::showOperateSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
            }
            case "json" -> {
                // Same flow as the form case, but the params text is posted as JSON.
                ServiceLocator.get(LoadingController.class).show();
                UserListBuilder.initInstance()
                        .postJsonParams(path, content)
                        .observeOn(SchedulerProvider.ui())
                        .doFinally(() -> dismissLoadingOnComplete())
                        .subscribe(RichTextHelper::showOperateSuccessText, ServiceLocator.get(ErrorConsumer.class)::accept);
            }
        }
    }

    /**
     * Handles "browser" by passing the url to the listener's external-URL method; a missing url
     * does nothing.
     */
    public final void openExternalUrl(Uri uri) {
        String url;
        try {
            url = uri.getQueryParameter("url");
        } catch (UnsupportedOperationException ignored) {
            return;
        }
        if (url == null) {
            return;
        }

        if (linkActionListener != null) {
            linkActionListener.openExternalUrlFromListener(url);
        }
    }

    // Replaces a plain URL span with one that dispatches "link:" URIs by their "action" parameter.
    public final void replaceLinkSpan(SpannableStringBuilder ssb, URLSpan span) {
        // Range and flags are read before removeSpan, because a removed span no longer reports a
        // position.
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        int flags = ssb.getSpanFlags(span);
        // The original URLSpan is still captured here, so its URL is read at click time.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (span.getURL() == null) {
                    return;
                }

                Uri uri = Uri.parse(span.getURL());
                // Only the "link" scheme is handled. Because the URLSpan itself is removed,
                // ordinary http links in the text no longer open anything when clicked.
                if (!Objects.equals(uri.getScheme(), "link")) {
                    return;
                }

                String action;
                try {
                    // An opaque URI throws here, so such links are ignored.
                    action = uri.getQueryParameter("action");
                } catch (UnsupportedOperationException ignored) {
                    return;
                }
                if (action == null) {
                    return;
                }

                // Unknown action values match no case and the click does nothing.
                switch (action) {
                    case "app-browser" -> openAppBrowser(RichTextHelper.this, uri);
                    case "browser" -> openBrowser(RichTextHelper.this, uri);
                    case "app-copy" -> copyFromLink(RichTextHelper.this, uri);
                    case "app-page" -> openAppPage(RichTextHelper.this, uri);
                    case "app-send-welcome-family-message" ->
                            sendFamilyWelcome(RichTextHelper.this, uri);
                    case "app-server" -> requestServer(RichTextHelper.this, uri);
                }
            }
        };
        // The clickable span replaces the URLSpan over the same range with the same flags, so the
        // link text keeps its place and its behavior when the text is edited.
        ssb.removeSpan(span);
        ssb.setSpan(clickableSpan, start, end, flags);
    }
}
