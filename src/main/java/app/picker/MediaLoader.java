package app.picker;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import response.ApiResponse;
import io.reactivex.Single;

/** 媒体加载接口，定义分页加载、专辑媒体和已选媒体查询能力 */
public interface MediaLoader {

    /** 获取首页媒体列表 */
    Single<ApiResponse<LocalMedia>> loadFirstPage();

    /** 获取下一页媒体列表 */
    Single<ApiResponse<LocalMedia>> loadNextPage();

    /** 按专辑 ID 加载媒体 */
    Single<List<LocalMedia>> loadAlbumMedia(int albumId);

    /** 加载预览媒体 */
    Single<ApiResponse<LocalMedia>> loadPreviewPage(int sinceId);

    /** 按页码加载媒体 */
    Single<ApiResponse<LocalMedia>> loadPageAt(int pageNum);

    /** 查询已选媒体 */
    Single<List<LocalMedia>> loadCheckedMedia(int limit);

    /** 按起止 ID 加载媒体 */
    Single<List<LocalMedia>> loadMediaRange(int startId, int endId);

    /** 按页码加载相册媒体列表 */
    Single<ApiResponse<LocalMedia>> loadAlbumPage(int pageNum);

    /** 加载最新媒体列表 */
    Single<ApiResponse<LocalMedia>> loadLatestPage();
}
