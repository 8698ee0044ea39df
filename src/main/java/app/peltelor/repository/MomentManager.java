/*
 * Coordinates moment features for the signed-in user: publishing text, image, video and audio
 * posts, loading feeds, likes, comments and replies, and turning stored interaction records into
 * display objects. Publishing methods upload media through FileUploader, create the content on the
 * server, then build a local copy from the request and post it to this hub's bus so listeners can
 * show it without reloading. Interaction pushes arrive through onResult and are saved via
 * InteractiveRepository; records coming back from that repository's bus are expanded by
 * resolveInteractives through batched server lookups. Bus events that follow a server write are
 * posted only after switching to the main thread.
 */
package app.peltelor.repository;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import app.beans.CommentMoment;
import app.beans.CommentPage;
import app.beans.ContentMoment;
import app.beans.ExpiringKey;
import app.beans.ExpiringRangeKey;
import app.beans.FullMoment;
import app.beans.MomentBase;
import app.beans.MomentItem;
import app.beans.QuotedReplyMoment;
import app.beans.RangeKey;
import app.beans.SchedulePage;
import app.bootstrap2.ResourceIds;
import app.cache2.InteractiveRepository;
import app.comment.CommentApi;
import app.download.error.DownloadException;
import app.event.FamilyHolder;
import app.event.IntValueB;
import app.event.InteractiveResult;
import app.event.LongHolder;
import app.event.LongRange;
import app.event.LongValueC;
import app.event.ReplyDetailHolder;
import app.event.StringPair;
import app.event.SwitchEvent;
import app.event.TimedFlag;
import app.event.TimedPage;
import app.event.TripleLongHolder;
import functions.ActionUtil;
import com.google.gson.Gson;
import app.reply.ReplyApi;
import response.ApiResponse;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;
import app.upload.FileUploader;

import com.evdarex.datacenter.db.entity.TInteractive;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.CountBean;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.HomeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.LikeListBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DeleteBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.AudioBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateParamsBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.FindBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.ImageBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.LikeBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.VideoBean;
import com.evdarex.datacenter.notify.InteractiveCommentNotify;
import com.evdarex.datacenter.notify.InteractiveLikeMomentNotify;
import com.evdarex.datacenter.notify.InteractiveReplyCommentNotify;
import com.evdarex.datacenter.notify.InteractiveReplyReplyNotify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


import app.content.ContentApi;

import org.greenrobot.eventbus.Subscribe;

import api.heartbeat.HeartbeatApi;

public class MomentManager extends BaseEventHub implements ResultListener {
    /**
     * Log tag used by every error callback in this class.
     */
    public static final String TAG = "eiU7i";

    /**
     * Volatile so that a fully constructed instance is visible to other threads in the
     * double-checked locking of getInstance.
     */
    public static volatile MomentManager instance;
    /**
     * Lazily creates the shared instance; the null check is repeated inside the lock so two
     * threads racing past the first check still build only one instance through this path.
     */
    public static MomentManager getInstance() {
        if (instance == null) {
            synchronized (MomentManager.class) {
                if (instance == null) {
                    instance = new MomentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Construction has side effects: it registers this object on InteractiveRepository's bus and
     * as an MQTT session listener, so each instance built starts receiving interaction events and
     * pushes immediately.
     */
    public MomentManager() {
        super();
        // Registration is needed for onInteractiveAdded and onInteractiveUnreadNumChanged to be
        // called; without it those @Subscribe methods never fire.
        InteractiveRepository.getInstance().getBus().register(this);
        // Adds this object as a listener on the MQTT session manager; pushes then arrive in
        // onResult.
        MqttSessionManager.getInstance().addListener(this);
    }

    /**
     * 发布文字动态
     *
     * @param content 文字内容
     * @return Promise<com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean>
     */
    public Single<com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean> publishText(String content) {
        // Content type 0 is used for both plain text and image posts; a text post is sent with an
        // empty image array instead of null.
        CreateParamsBean paramsBean = new CreateParamsBean();
        paramsBean.setType(0);
        paramsBean.setContent(content);
        paramsBean.setImages(new ImageBean[0]);
        // The server call runs first; only on success, and on the main thread, is the local copy
        // posted through saveLocalMoment. A failed request emits the error and posts nothing.
        return ContentApi.createContent(paramsBean)
                .observeOn(SchedulerProvider.mainThread())
                .map(createBean -> {
                    saveLocalMoment(paramsBean, createBean);
                    return createBean;
                });
    }

    /**
     * 发布图片动态
     *
     * @param content 图片描述内容
     * @param imageList 上传图片大小信息
     * @return Promise<com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean>
     */
    public Single<com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean> publishImages(String content, List<RangeKey> imageList) {
        // Uploads every image first, then creates the post with the returned URLs; if any upload
        // fails the post is never created.
        return ServiceLocator.getService(FileUploader.class)
                .uploadAll(imageList, null)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(urlList -> {
                    CreateParamsBean paramsBean = new CreateParamsBean();
                    paramsBean.setType(0);
                    paramsBean.setContent(content);
                    // Relies on uploadAll returning one URL per input image in the same order,
                    // because URL i is paired with imageList entry i. A shorter list would throw
                    // inside flatMap and fail the Single.
                    ImageBean[] imageBeanArray = new ImageBean[imageList.size()];
                    for (int i = 0, len = imageList.size(); i < len; i++) {
                        RangeKey imageInfo = imageList.get(i);
                        ImageBean imageBean = new ImageBean();
                        imageBean.setUrl((String) urlList.get(i));
                        // Width is taken from RangeKey's min value and height from its max value;
                        // for example a RangeKey of (1080, 1920) becomes width 1080, height 1920.
                        imageBean.setWidth(imageInfo.getMinValue());
                        imageBean.setHeight(imageInfo.getMaxValue());
                        imageBeanArray[i] = imageBean;
                    }
                    paramsBean.setImages(imageBeanArray);
                    return ContentApi.createContent(paramsBean)
                            .observeOn(SchedulerProvider.mainThread())
                            .map(createBean -> {
                                saveLocalMoment(paramsBean, createBean);
                                return createBean;
                            });
                });
    }

    /**
     * 发布视频动态
     *
     * @param content 视频描述内容
     * @param videoInfo 视频大小与时长信息
     * @return Promise<com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean>
     */
    public Single<com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean> publishVideo(String content, ExpiringRangeKey videoInfo) {
        // Single upload of the video file, then a type 1 post that carries the video metadata and
        // an empty image array.
        return ServiceLocator.getService(FileUploader.class)
                .upload(videoInfo, null)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(url -> {
                    CreateParamsBean paramsBean = new CreateParamsBean();
                    paramsBean.setType(1);
                    paramsBean.setContent(content);
                    paramsBean.setImages(new ImageBean[0]);
                    VideoBean videoBean = new VideoBean();
                    videoBean.setUrl(url);
                    // Width comes from the min value, height from the max value, and duration from
                    // getExpireAt of the same ExpiringRangeKey.
                    videoBean.setWidth(videoInfo.getMinValue());
                    videoBean.setHeight(videoInfo.getMaxValue());
                    videoBean.setDuration(videoInfo.getExpireAt());
                    paramsBean.setVideo(videoBean);
                    return ContentApi.createContent(paramsBean)
                            .observeOn(SchedulerProvider.mainThread())
                            .map(createBean -> {
                                // The remote URL is written back onto the caller's videoInfo only
                                // after the post is created, so a failed create leaves it unset
                                // even though the upload succeeded.
                                videoInfo.setRemoteUrl(url);
                                saveLocalMoment(paramsBean, createBean);
                                return createBean;
                            });
                });
    }

    /**
     * 发布语音动态
     *
     * @param content 语音描述
     * @param audioInfo 语音时长信息
     * @return Promise<com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean>
     */
    public Single<com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean> publishAudio(String content, ExpiringKey audioInfo) {
        // Same flow as publishVideo but with content type 2 and an AudioBean that carries only URL
        // and duration.
        return ServiceLocator.getService(FileUploader.class)
                .upload(audioInfo, null)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(url -> {
                    CreateParamsBean paramsBean = new CreateParamsBean();
                    paramsBean.setType(2);
                    paramsBean.setContent(content);
                    paramsBean.setImages(new ImageBean[0]);
                    AudioBean audioBean = new AudioBean();
                    audioBean.setUrl(url);
                    // Duration is read from getExpireAt of the ExpiringKey.
                    audioBean.setDuration(audioInfo.getExpireAt());
                    paramsBean.setAudio(audioBean);
                    return ContentApi.createContent(paramsBean)
                            .observeOn(SchedulerProvider.mainThread())
                            .map(createBean -> {
                                // As with video, the caller's audioInfo receives the remote URL
                                // only once the post exists on the server.
                                audioInfo.setRemoteUrl(url);
                                saveLocalMoment(paramsBean, createBean);
                                return createBean;
                            });
                });
    }

    /**
     * Delegates to InteractiveRepository.clearUnreadOtherRx and returns its result unchanged.
     */
    public Single<Boolean> isNotifyEnabled() {
        return InteractiveRepository.getInstance().clearUnreadOtherRx();
    }

    /**
     * 互动列表
     *
     * @param time 上页的lastId，为空拿第一页
     * @param num 分页的大小
     * @return Promise<List<MomentBase>>
     */
    public Single<List<MomentBase>> loadInteractives(Long time, int num) {
        // Reads one page of stored interaction records (time is the previous page's cursor, null
        // for the first page) and expands them into moment objects through resolveInteractives.
        return InteractiveRepository.getInstance().loadInteractiveRx(time, num).flatMap(this::resolveInteractives);
    }

    /**
     * Turns interaction records into display objects in four steps: collect distinct ids per kind,
     * fetch moments, comments, replies and users in parallel, index each response by id, then
     * build one object per record in input order. Record type selects the object: 0 ContentMoment,
     * 1 CommentMoment, 2 FullMoment, 3 QuotedReplyMoment. Any id the server does not return
     * becomes a null field on the built object rather than an error.
     */
    public final Single<List<MomentBase>> resolveInteractives(List<TInteractive> interactiveList) {
        // An empty input short-circuits to an empty list without any network request.
        if (interactiveList.size() == 0) {
            return Single.just(new ArrayList<>());
        }

        // Sets remove duplicate ids so that, for example, ten likes from one user on one moment
        // cost one user lookup and one moment lookup.
        Set<Long> set = new HashSet<>();
        Set<Long> momentIdSet = new HashSet<>();
        Set<Long> commentIdSet = new HashSet<>();
        Set<Long> replyIdSet = new HashSet<>();

        for (TInteractive interactive : interactiveList) {
            set.add(interactive.getUserId());
            switch (interactive.getType()) {
                // Type 0 needs only the moment.
                case 0:
                    momentIdSet.add(interactive.getMomentId());
                    break;
                // Type 1 needs the moment plus the comment whose id is the record's interactiveId.
                case 1:
                    momentIdSet.add(interactive.getMomentId());
                    commentIdSet.add(interactive.getInteractiveId());
                    break;
                // Type 2 needs the moment, the comment in srcId and the reply in interactiveId;
                // this matches how onResult fills records for push 1021.
                case 2:
                    momentIdSet.add(interactive.getMomentId());
                    commentIdSet.add(interactive.getSrcId());
                    replyIdSet.add(interactive.getInteractiveId());
                    break;
                // Type 3 needs the moment and two replies, the quoted one in srcId and the new one
                // in interactiveId, both fetched in the same reply batch.
                case 3:
                    momentIdSet.add(interactive.getMomentId());
                    replyIdSet.add(interactive.getSrcId());
                    replyIdSet.add(interactive.getInteractiveId());
                    break;
                default:
                    // An unknown type fails the whole batch before any request is made, so one bad
                    // record hides all others in the page.
                    return Single.error(new Exception("Wrong type: " + interactive.getType()));
            }
        }

        // Slot positions are fixed: 0 moments, 1 comments, 2 replies, 3 users. A placeholder
        // Single.just(true) fills any slot with no ids so the indices read in the zip function
        // stay aligned.
        List<Single<?>> promiseList = new ArrayList<>(4);
        if (momentIdSet.size() > 0) {
            promiseList.add(ContentApi.findContents(new ArrayList<>(momentIdSet)));
        } else {
            promiseList.add(Single.just(true));
        }

        if (commentIdSet.size() > 0) {
            promiseList.add(CommentApi.findComments(new ArrayList<>(commentIdSet)));
        } else {
            promiseList.add(Single.just(true));
        }

        if (replyIdSet.size() > 0) {
            promiseList.add(ReplyApi.findReplies(new ArrayList<>(replyIdSet)));
        } else {
            promiseList.add(Single.just(true));
        }

        // Users are always fetched, because every record contributes its userId to the set.
        promiseList.add(UserRepository.getInstance().fetchUsersWithFallback(new ArrayList<>(set)));

        // Single.zip waits for all four sources and fails as soon as any one fails; the identity
        // combiner just passes the raw result array on to map.
        return Single.zip(promiseList, objects -> objects)
                .map(objects -> {
                    Map<Long, com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean> momentMap = null;
                    // Each map is built only when its ids were requested; otherwise the slot holds
                    // the placeholder and the map stays null.
                    if (momentIdSet.size() > 0) {
                        FindBean findBean = (FindBean) objects[0];
                        momentMap = new HashMap<>(findBean.getContents().length);
                        for (com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean detailBean : findBean.getContents()) {
                            momentMap.put(detailBean.getId(), detailBean);
                        }
                    }

                    Map<Long, DetailBean> commentMap = null;
                    if (commentIdSet.size() > 0) {
                        com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.FindBean findBean = (com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.FindBean) objects[1];
                        commentMap = new HashMap<>(findBean.getComments().length);
                        for (DetailBean detailBean : findBean.getComments()) {
                            commentMap.put(detailBean.getId(), detailBean);
                        }
                    }

                    Map<Long, com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean> replyMap = null;
                    if (replyIdSet.size() > 0) {
                        com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.FindBean findBean = (com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.FindBean) objects[2];
                        replyMap = new HashMap<>(findBean.getReplies().length);
                        for (com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean detailBean : findBean.getReplies()) {
                            replyMap.put(detailBean.getId(), detailBean);
                        }
                    }

                    // Unchecked cast: slot 3 is assumed to hold the List<TUser> from
                    // fetchUsersWithFallback.
                    List<TUser> userList = (List<TUser>) objects[3];
                    Map<Long, TUser> userMap = new HashMap<>(userList.size());
                    for (TUser user : userList) {
                        userMap.put(user.getUserId(), user);
                    }

                    // Sized to the input so the output has one element per record, in the same
                    // order as interactiveList.
                    List<MomentBase> itemList = new ArrayList<>(interactiveList.size());

                    for (TInteractive interactive : interactiveList) {
                        switch (interactive.getType()) {
                            case 0: {
                                ContentMoment item = new ContentMoment();
                                // The record's own id is stored through setCreateTime and its
                                // event time through setUpdateTime; the same pairing is repeated
                                // in every branch below.
                                item.setCreateTime(interactive.getId());
                                item.setUser(userMap.get(interactive.getUserId()));
                                item.setUpdateTime(interactive.getTime());
                                item.setContent(momentMap.get(interactive.getMomentId()));
                                itemList.add(item);
                                break;
                            }
                            case 1: {
                                CommentMoment item = new CommentMoment();
                                item.setCreateTime(interactive.getId());
                                item.setUser(userMap.get(interactive.getUserId()));
                                item.setUpdateTime(interactive.getTime());
                                item.setContent(momentMap.get(interactive.getMomentId()));
                                item.setComment(commentMap.get(interactive.getInteractiveId()));
                                itemList.add(item);
                                break;
                            }
                            case 2: {
                                FullMoment item = new FullMoment();
                                item.setCreateTime(interactive.getId());
                                item.setUser(userMap.get(interactive.getUserId()));
                                item.setUpdateTime(interactive.getTime());
                                item.setContent(momentMap.get(interactive.getMomentId()));
                                // For type 2 the comment is looked up by srcId, not interactiveId,
                                // because interactiveId holds the reply.
                                item.setComment(commentMap.get(interactive.getSrcId()));
                                item.setReply(replyMap.get(interactive.getInteractiveId()));
                                itemList.add(item);
                                break;
                            }
                            case 3: {
                                QuotedReplyMoment item = new QuotedReplyMoment();
                                item.setCreateTime(interactive.getId());
                                item.setUser(userMap.get(interactive.getUserId()));
                                item.setUpdateTime(interactive.getTime());
                                item.setContent(momentMap.get(interactive.getMomentId()));
                                // The quoted reply comes from srcId and the new reply from
                                // interactiveId; both live in replyMap.
                                item.setQuotedReply(replyMap.get(interactive.getSrcId()));
                                item.setReply(replyMap.get(interactive.getInteractiveId()));
                                itemList.add(item);
                                break;
                            }
                            default:
                                // Unreachable after the type check above, but kept so the switch
                                // covers all values; throwing here would fail the Single.
                                throw new Exception("Wrong type: " + interactive.getType());
                        }
                    }

                    return itemList;
                });
    }

    /**
     * Called on InteractiveRepository's bus when a single interaction is added; it resolves that
     * one record and posts the result to this hub's bus as a SwitchEvent.
     */
    @Subscribe
    @SuppressLint("CheckResult")
    public void onInteractiveAdded(InteractiveResult result) {
        // The event payload is cast to TInteractive, and list.get(0) is safe because
        // resolveInteractives returns one object per input record. The subscription is not kept;
        // failures are only logged.
        resolveInteractives(Collections.singletonList((TInteractive) result.getData()))
                .map(list -> list.get(0))
                .subscribe(this::postSwitchEvent, throwable -> Log.e(TAG, "resolveInteractiveList exception", throwable));
    }

    /**
     * Relays the unread-count event from InteractiveRepository's bus onto this hub's own bus so
     * listeners only need to register here.
     */
    @Subscribe
    public void onInteractiveUnreadNumChanged(IntValueB number) {
        getBus().post(number);
    }

    /**
     * 未读数量
     *
     * @return Promise<Integer>
     */
    public Single<Integer> unreadCount() {
        // Delegates directly to the repository's count query.
        return InteractiveRepository.getInstance().loadInteractiveCountRx();
    }

    public Single<Boolean> checkStatus() {
        // Delegates to InteractiveRepository.clearUnreadRx.
        return InteractiveRepository.getInstance().clearUnreadRx();
    }

    /**
     * 推荐流的接口
     *
     * @param offset
     * @param num
     */
    public Single<List<MomentItem>> fetchRecommend(int offset, int num) {
        // Fetches a page of recommended content, then asks the heartbeat service about the
        // distinct authors of that page and marks each item by whether its author appears in the
        // returned user list.
        return ContentApi.recommendContents(offset, num)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(recommendBean -> {
                    // An empty page returns immediately without the heartbeat request.
                    if (recommendBean.getContents().length == 0) {
                        return Single.just(new ArrayList<>());
                    }
                    Set<Long> contentUserIdSet = new HashSet<>();
                    for (com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean detailBean : recommendBean.getContents()) {
                        contentUserIdSet.add(detailBean.getUser().getUserId());
                    }
                    // Author ids are deduplicated, so a page of 20 posts by 3 authors sends 3 ids.
                    return HeartbeatApi.getHeartbeatStatus(new ArrayList<>(contentUserIdSet))
                            .map(statusBean -> {
                                Set<Long> onlineUserIdSet = new HashSet<>(statusBean.getUsers());
                                List<MomentItem> itemList = new ArrayList<>(recommendBean.getContents().length);
                                for (com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean detailBean : recommendBean.getContents()) {
                                    MomentItem item = new MomentItem();
                                    item.setContent(detailBean);
                                    // The value passed to setLiked is true only when this author's
                                    // id is in the heartbeat status users; it is not read from the
                                    // content's own isLike field.
                                    item.setLiked(onlineUserIdSet.contains(detailBean.getUser().getUserId()));
                                    itemList.add(item);
                                }
                                return itemList;
                            });
                });
    }

    /**
     * 关注流的接口
     *
     * @param id
     * @param num
     */
    public Single<List<MomentItem>> fetchFocus(Long id, int num) {
        // Same shape as fetchRecommend but cursor based: id is passed to the focus endpoint, and
        // the contents come back as a list rather than an array.
        return moment.content.ContentApi.getFocus(id, num)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(focusBean -> {
                    // Empty page short-circuits before the heartbeat request.
                    if (focusBean.getContents().size() == 0) {
                        return Single.just(new ArrayList<>());
                    }
                    Set<Long> userIdSet = new HashSet<>();
                    for (com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean detailBean : focusBean.getContents()) {
                        userIdSet.add(detailBean.getUser().getUserId());
                    }
                    return HeartbeatApi.getHeartbeatStatus(new ArrayList<>(userIdSet))
                            .map(statusBean -> {
                                Set<Long> onlineUserIdSet = new HashSet<>(statusBean.getUsers());
                                List<MomentItem> itemList = new ArrayList<>(focusBean.getContents().size());
                                for (com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean detailBean : focusBean.getContents()) {
                                    MomentItem item = new MomentItem();
                                    item.setContent(detailBean);
                                    // As in fetchRecommend, the flag comes from heartbeat
                                    // membership of the author id.
                                    item.setLiked(onlineUserIdSet.contains(detailBean.getUser().getUserId()));
                                    itemList.add(item);
                                }
                                return itemList;
                            });
                });
    }

    /**
     * Builds a DetailBean for a post this user just created and posts it on the bus as a
     * FamilyHolder, so feeds can insert it without a reload. The id comes from the server
     * response, the body from the request parameters, and counters start at zero. If no self user
     * is loaded, nothing is posted and the caller still gets its result.
     */
    public final void saveLocalMoment(CreateParamsBean params, CreateBean createBean) {
        TUser self = SelfRepository.getInstance().getSelfUser();
        if (self != null) {
            com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean detailBean = new com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean();
            detailBean.setUser(self);
            detailBean.setId(createBean.getContentId());
            detailBean.setType(params.getType());
            detailBean.setContent(params.getContent());
            detailBean.setImages(params.getImages());
            detailBean.setVideo(params.getVideo());
            detailBean.setAudio(params.getAudio());
            // Uses the cached timestamp from AppConfigLoader rather than the device clock.
            detailBean.setTime(AppConfigLoader.getInstance().getCachedTimestamp());
            detailBean.setLikeNum(0);
            detailBean.setCommentNum(0);
            detailBean.setIsLike(false);

            MomentItem item = new MomentItem();
            item.setContent(detailBean);
            getBus().post(new FamilyHolder(item));
        }
    }

    /**
     * 搜索单个动态
     *
     * @param id
     */
    public Single<MomentItem> fetchMoment(long id) {
        // Looks up one moment through the batch find endpoint with a one-element id list.
        return ContentApi.findContents(Collections.singletonList(id))
                .map(findBean -> {
                    // An empty result turns into a DownloadException with code 1 and the localized
                    // moment_not_exists message, so callers see an error instead of a null
                    // content.
                    if (findBean.getContents().length == 0) {
                        throw new DownloadException(1, com.blankj.utilcode.util.Utils.getApp().getString(ResourceIds.moment_not_exists));
                    }
                    MomentItem item = new MomentItem();
                    item.setContent(findBean.getContents()[0]);
                    return item;
                });
    }

    /**
     * 点赞取消点赞
     *
     * @param momentId
     * @param liked
     */
    public Single<ApiResponse<LikeBean>> toggleLike(long momentId, boolean liked) {
        // After the server accepts the like or unlike, posts TimedFlag(momentId, liked) so other
        // screens can update; a failed request posts nothing.
        return ContentApi.likeContent(momentId, liked)
                .observeOn(SchedulerProvider.mainThread())
                .map(response -> {
                    getBus().post(new TimedFlag(momentId, liked));
                    return response;
                });
    }

    /**
     * 点赞列表
     *
     * @param momentId
     * @param cursor
     * @param num
     */
    public Single<SchedulePage> fetchLikes(long momentId, Long cursor, int num) {
        // Loads a page of likers, then resolves their user records and pairs each like with its
        // user.
        return moment.content.ContentApi.getLikeList(momentId, cursor, num)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(likeListBean -> {
                    // No likers gives a page with an empty list and skips the user lookup.
                    if (likeListBean.getUsers().isEmpty()) {
                        SchedulePage page = new SchedulePage();
                        page.setItems(Collections.emptyList());
                        return Single.just(page);
                    } else {
                        // Likers are deduplicated by user id for the lookup, but the output keeps
                        // one item per like entry.
                        Set<Long> set = new HashSet<>();
                        for (LikeListBean.UserBean userBean : likeListBean.getUsers()) {
                            set.add(userBean.getUserId());
                        }
                        return UserRepository.getInstance().fetchUsersWithFallback(new ArrayList<>(set))
                                .map(users -> {
                                    Map<Long, TUser> userMap = new HashMap<>(users.size());
                                    // Unchecked cast of the fallback lookup's result to a TUser
                                    // list.
                                    for (TUser user : (List<TUser>) users) {
                                        userMap.put(user.getUserId(), user);
                                    }

                                    List<SchedulePage.ScheduleItem> itemList = new ArrayList<>(likeListBean.getUsers().size());
                                    for (LikeListBean.UserBean userBean : likeListBean.getUsers()) {
                                        SchedulePage.ScheduleItem item = new SchedulePage.ScheduleItem();
                                        // The like entry's id goes into startTime and its time
                                        // into endTime; a user missing from the lookup leaves
                                        // setUser with null.
                                        item.setStartTime(userBean.getId());
                                        item.setUser(userMap.get(userBean.getUserId()));
                                        item.setEndTime(userBean.getTime());
                                        itemList.add(item);
                                    }

                                    SchedulePage page = new SchedulePage();
                                    page.setItems(itemList);
                                    return page;
                                });
                    }
                });
    }

    /**
     * 删除动态
     *
     * @param momentId
     */
    public Single<ApiResponse<com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DeleteBean>> deleteMoment(long momentId) {
        // On successful deletion, posts LongValueC carrying the deleted moment id so feeds can
        // remove it.
        return ContentApi.deleteContent(momentId)
                .observeOn(SchedulerProvider.mainThread())
                .map(response -> {
                    getBus().post(new LongValueC(momentId));
                    return response;
                });
    }

    /**
     * 用户动态列表
     *
     * @param id 作者用户id
     * @param cursor 游标
     * @param num 分页个数
     * @return Promise<List<MomentItem>>
     */
    public Single<List<MomentItem>> fetchMomentList(long id, Long cursor, int num) {
        // Wraps each content of the author's page in a MomentItem, in server order.
        return ContentApi.listUserContents(id, cursor, num)
                .observeOn(SchedulerProvider.mainThread())
                .map(listBean -> {
                    if (listBean.getContents().length == 0) {
                        // Returns the immutable Collections.emptyList for an empty page, so
                        // callers must not add to the returned list in that case.
                        return Collections.emptyList();
                    }
                    List<MomentItem> list = new ArrayList<>(listBean.getContents().length);
                    for (com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean detailBean : listBean.getContents()) {
                        MomentItem item = new MomentItem();
                        item.setContent(detailBean);
                        list.add(item);
                    }
                    return list;
                });
    }

    /**
     * 主页
     *
     * @param userId
     */
    public Single<HomeBean> fetchHome(long userId) {
        // Passes straight through to the server call with no thread switch or event.
        return moment.content.ContentApi.getHome(userId);
    }

    /**
     * 统计数量的相关接口
     *
     * @param userId
     */
    public Single<CountBean> fetchCount(long userId) {
        // Passes straight through to the server call with no thread switch or event.
        return moment.content.ContentApi.getCount(userId);
    }

    /**
     * 评论列表
     *
     * @param momentId
     * @param cursor
     * @param num
     */
    public Single<CommentPage> fetchComments(long momentId, Long cursor, int num) {
        // Loads a page of comments and then, for each comment, all of its replies in one request
        // per comment. No observeOn is applied here, so the page is delivered on whatever thread
        // the reply requests finish on.
        return CommentApi.listComments(momentId, cursor, num)
                .flatMap(commentListBean -> {
                    // An empty comment page returns immediately with an empty mutable list and no
                    // reply requests.
                    if (commentListBean.getComments().length == 0) {
                        CommentPage commentPage = new CommentPage();
                        commentPage.setComments(new ArrayList<>());
                        return Single.just(commentPage);
                    } else {
                        List<Single<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.ListBean>> promiseList = new ArrayList<>(commentListBean.getComments().length);
                        // 每条评论拉取其全部回复
                        for (DetailBean comment : commentListBean.getComments()) {
                            // Cursor null and count Integer.MAX_VALUE ask for every reply of the
                            // comment; a page of 20 comments issues 20 parallel reply requests.
                            promiseList.add(ReplyApi.listReplies(comment.getId(), null, Integer.MAX_VALUE));
                        }

                        // Zip keeps source order, so objects[i] holds the replies of comment i;
                        // any single failed reply request fails the whole page.
                        return Single.zip(promiseList, objects -> objects)
                                .map(objects -> {
                                    List<CommentPage.CommentItem> itemList = new ArrayList<>(commentListBean.getComments().length);
                                    for (int i = 0, len = commentListBean.getComments().length; i < len; i++) {
                                        CommentPage.CommentItem item = new CommentPage.CommentItem();
                                        item.setComment(commentListBean.getComments()[i]);
                                        item.setReplies(Arrays.asList(((com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.ListBean) objects[i]).getReplies()));
                                        itemList.add(item);
                                    }

                                    CommentPage commentPage = new CommentPage();
                                    commentPage.setComments(itemList);
                                    return commentPage;
                                });
                    }
                });
    }

    /**
     * Posts a resolved interaction to this hub's bus; used as the success callback in
     * onInteractiveAdded.
     */
    private void postSwitchEvent(MomentBase momentBase) throws Exception {
        getBus().post(new SwitchEvent(momentBase));
    }

    /**
     * Handles MQTT pushes by type code. 1001024 posts the current time in seconds; 1019 to 1022
     * parse the JSON in the pair's second value with Gson, cache the acting user, and store an
     * unread TInteractive whose type and id fields match what resolveInteractives reads back. Any
     * other code is ignored.
     */
    @Override
    public void onResult(int pushType, StringPair result) {
        switch (pushType) {
            case 1001024:
                // Seconds are computed by integer division, so 1700000000999 ms becomes
                // 1700000000.
                getBus().post(new LongHolder(System.currentTimeMillis() / 1000L));
                break;
            case 1019: {
                // Type 0 record: only the moment id is set; interactiveId and srcId stay null.
                InteractiveLikeMomentNotify notify = new Gson().fromJson(result.getSecond(), InteractiveLikeMomentNotify.class);
                //写入用户信息
                app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(notify.getData().getUser()))
                        .subscribe(ActionUtil.emptyAction(), throwable -> Log.e(TAG, "UserInfoProxy addOrUpdate exception", throwable));
                //写入互动记录
                TInteractive interactive = new TInteractive();
                // The user save and the interaction save run independently and are
                // fire-and-forget; their failures are only logged, and neither waits for the
                // other.
                interactive.setType(0);
                interactive.setTime(notify.getTime());
                interactive.setRead(false);
                interactive.setUserId(notify.getData().getUser().getUserId());
                interactive.setMomentId(notify.getData().getContentId());
                interactive.setInteractiveId(null);
                interactive.setSrcId(null);
                InteractiveRepository.getInstance().saveInteractiveRx(interactive)
                        .subscribe(ActionUtil.emptyAction(), throwable -> Log.e(TAG, "InteractiveProxy add exception", throwable));
                break;
            }
            case 1020: {
                // Type 1 record: interactiveId holds the new comment id.
                InteractiveCommentNotify notify = new Gson().fromJson(result.getSecond(), InteractiveCommentNotify.class);
                app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(notify.getData().getUser()))
                        .subscribe(ActionUtil.emptyAction(), throwable -> Log.e(TAG, "UserInfoProxy addOrUpdate exception", throwable));
                TInteractive interactive = new TInteractive();
                interactive.setType(1);
                interactive.setTime(notify.getTime());
                interactive.setRead(false);
                interactive.setUserId(notify.getData().getUser().getUserId());
                interactive.setMomentId(notify.getData().getContentId());
                interactive.setInteractiveId(notify.getData().getCommentId());
                interactive.setSrcId(null);
                InteractiveRepository.getInstance().saveInteractiveRx(interactive)
                        .subscribe(ActionUtil.emptyAction(), throwable -> Log.e(TAG, "InteractiveProxy add exception", throwable));
                break;
            }
            case 1021: {
                // Type 2 record: interactiveId holds the reply id and srcId the comment it
                // answers.
                InteractiveReplyCommentNotify notify = new Gson().fromJson(result.getSecond(), InteractiveReplyCommentNotify.class);
                app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(notify.getData().getUser()))
                        .subscribe(ActionUtil.emptyAction(), throwable -> Log.e(TAG, "UserInfoProxy addOrUpdate exception", throwable));
                TInteractive interactive = new TInteractive();
                interactive.setType(2);
                interactive.setTime(notify.getTime());
                interactive.setRead(false);
                interactive.setUserId(notify.getData().getUser().getUserId());
                interactive.setMomentId(notify.getData().getContentId());
                interactive.setInteractiveId(notify.getData().getReplyId());
                interactive.setSrcId(notify.getData().getCommentId());
                InteractiveRepository.getInstance().saveInteractiveRx(interactive)
                        .subscribe(ActionUtil.emptyAction(), throwable -> Log.e(TAG, "InteractiveProxy add exception", throwable));
                break;
            }
            case 1022: {
                // Type 3 record: interactiveId holds the new reply and srcId the reply it quotes.
                InteractiveReplyReplyNotify notify = new Gson().fromJson(result.getSecond(), InteractiveReplyReplyNotify.class);
                app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(notify.getData().getUser()))
                        .subscribe(ActionUtil.emptyAction(), throwable -> Log.e(TAG, "UserInfoProxy addOrUpdate exception", throwable));
                TInteractive interactive = new TInteractive();
                interactive.setType(3);
                interactive.setTime(notify.getTime());
                interactive.setRead(false);
                interactive.setUserId(notify.getData().getUser().getUserId());
                interactive.setMomentId(notify.getData().getContentId());
                interactive.setInteractiveId(notify.getData().getReplyId());
                interactive.setSrcId(notify.getData().getSrcReplyId());
                InteractiveRepository.getInstance().saveInteractiveRx(interactive)
                        .subscribe(ActionUtil.emptyAction(), throwable -> Log.e(TAG, "InteractiveProxy add exception", throwable));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts LongRange(momentId, commentId) after a comment deletion succeeds and passes the server
     * response through unchanged.
     */
    private ApiResponse<DeleteBean> emitCommentDeleted(long momentId, long commentId, ApiResponse<DeleteBean> response) throws Exception {
        getBus().post(new LongRange(momentId, commentId));
        return response;
    }

    /**
     * Posts TripleLongHolder(momentId, commentId, replyId) after a reply deletion succeeds and
     * passes the response through.
     */
    private ApiResponse<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DeleteBean> emitReplyDeleted(long momentId, long commentId, long replyId, ApiResponse<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DeleteBean> response) throws Exception {
        getBus().post(new TripleLongHolder(momentId, commentId, replyId));
        return response;
    }

    /**
     * Builds the just-created comment locally with zero counters and an empty reply list and posts
     * it as TimedPage(momentId, item). The server's createBean is returned whether or not a self
     * user exists, so the caller's result never depends on the local event.
     */
    private com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.CreateBean postLocalComment(String text, long momentId, com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.CreateBean createBean) throws Exception {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser != null) {
            DetailBean detailBean = new DetailBean();
            detailBean.setUser(selfUser);
            detailBean.setId(createBean.getCommentId());
            detailBean.setContent(text);
            detailBean.setLikeNum(0);
            detailBean.setReplyNum(0);
            detailBean.setIsLike(false);
            detailBean.setTime(AppConfigLoader.getInstance().getCachedTimestamp());

            CommentPage.CommentItem item = new CommentPage.CommentItem();
            item.setComment(detailBean);
            item.setReplies(new ArrayList<>());
            getBus().post(new TimedPage(momentId, item));
        }
        return createBean;
    }

    /**
     * Posts the just-created reply locally, then completes with the server's createBean. A null
     * replyId means the reply answers the comment itself, so the event goes out at once with a
     * null target. Otherwise the target user is resolved first and the event is posted only after
     * that lookup succeeds. With no self user, nothing is posted.
     */
    private SingleSource<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.CreateBean> publishReply(String content, Long replyId, long momentId, long commentId, long targetUserId, com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.CreateBean createBean) throws Exception {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser == null) {
            return Single.just(createBean);
        }

        com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean detailBean = new com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean();
        detailBean.setUser(selfUser);
        detailBean.setId(createBean.getReplyId());
        detailBean.setContent(content);
        // The like counter is set through setLikeMum as the bean names it.
        detailBean.setLikeMum(0);
        detailBean.setIsLike(false);
        detailBean.setTime(AppConfigLoader.getInstance().getCachedTimestamp());

        if (replyId == null) {
            detailBean.setTarget(null);
            // ReplyDetailHolder takes commentId before momentId, the reverse of this method's
            // parameter order.
            getBus().post(new ReplyDetailHolder(commentId, momentId, replyId, detailBean));
            return Single.just(createBean);
        } else {
            // A failed target lookup fails the returned Single even though the reply already
            // exists on the server.
            return UserRepository.getInstance().fetchUserWithFallback(targetUserId)
                    .observeOn(SchedulerProvider.mainThread())
                    .map(targetUser -> onReplyTargetResolved(detailBean, momentId, commentId, replyId, createBean, targetUser));
        }
    }

    /**
     * Completes the reply event once the target user is known, on the main thread because of the
     * observeOn in publishReply.
     */
    private com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.CreateBean onReplyTargetResolved(com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean detailBean, long momentId, long commentId, Long replyId, com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.CreateBean createBean, TUser targetUser) throws Exception {
        detailBean.setTarget(targetUser);
        getBus().post(new ReplyDetailHolder(commentId, momentId, replyId, detailBean));
        return createBean;
    }

    /**
     * 发布评论
     *
     * @param momentId 动态id
     * @param text 发送内容
     * @return Promise<com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.CreateBean>
     */
    public Single<com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.CreateBean> publishComment(long momentId, String text) {
        // The server returns the new comment id; postLocalComment then posts the local copy on the
        // main thread and returns the same createBean.
        return CommentApi.createComment(momentId, text)
                .observeOn(SchedulerProvider.mainThread())
                .map(createBean -> postLocalComment(text, momentId, createBean));
    }

    /**
     * 发布回复
     *
     * @param momentId 动态id
     * @param commentId 评论id
     * @param replyId 回复id
     * @param targetUserId 回复目标用户id
     * @param text 发送内容
     * @return Promise<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.CreateBean>
     */
    public Single<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.CreateBean> publishCommentReply(long momentId, long commentId, Long replyId, long targetUserId, String text) {
        // replyId is passed through as given: null creates a direct reply to the comment, a value
        // creates a reply to that reply. targetUserId is used only for the local event, not sent
        // to the server.
        return ReplyApi.createReply(commentId, replyId, text)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(createBean -> publishReply(text, replyId, momentId, commentId, targetUserId, createBean));
    }

    /**
     * 删除评论
     *
     * @param momentId 动态id
     * @param commentId 评论id
     * @return Promise<ApiResponse<DeleteBean>>
     */
    public Single<ApiResponse<DeleteBean>> deleteComment(long momentId, long commentId) {
        // Only commentId is sent to the server; momentId is carried along so the deletion event
        // can name the moment.
        return CommentApi.deleteComment(commentId)
                .observeOn(SchedulerProvider.mainThread())
                .map(response -> emitCommentDeleted(momentId, commentId, response));
    }

    /**
     * 删除回复
     *
     * @param momentId 动态id
     * @param commentId 评论id
     * @param replyId 回复id
     * @return Promise<ApiResponse<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DeleteBean>>
     */
    public Single<ApiResponse<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DeleteBean>> deleteReply(long momentId, long commentId, long replyId) {
        // Only replyId is sent to the server; momentId and commentId exist solely to build the
        // TripleLongHolder event.
        return ReplyApi.deleteReply(replyId)
                .observeOn(SchedulerProvider.mainThread())
                .map(response -> emitReplyDeleted(momentId, commentId, replyId, response));
    }
}
