package app.http;

import app.download.error.DownloadException;
import retrofit2.Response;

/**
 * 响应结果解析器。
 * <p>每个实现类负责把 {@link Response} 的响应体解析为类型 T。
 */
public interface ResultParser<T> {
    /**
     * @param request        HTTP 响应（含响应体字符串）
     * @param httpRequest    原始请求（传给 handleErrorCode）
     * @return 解析后的业务对象 T
     * @throws DownloadException 解析失败或业务错误时抛出
     */
    T parse(Response<String> request, HttpRequest httpRequest) throws DownloadException;
}
