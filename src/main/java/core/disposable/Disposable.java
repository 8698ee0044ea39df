package core.disposable;

/**
 * 表示可释放的资源或操作。
 */
public interface Disposable {

    /**
     * 释放与本对象关联的资源或取消挂起操作。
     */
    void dispose();

    /**
     * 判断当前对象是否已释放。
     *
     * @return 若已调用释放逻辑，返回 true
     */
    boolean isDisposed();
}
