/*
 * An immutable holder for a permission name and its granted and rationale flags, with getters that
 * read those final fields.
 */
package app.permission;

/**
 * 表示一个 Android 运行时权限实体
 * 包含权限名及两个状态标记
 */
public class Permission {
    /** 权限完整名称 */
    public final String name;
    /** 权限是否已授予 */
    public final boolean granted;
    /** 是否需要展示权限用途说明 */
    public final boolean shouldShowRationale;

    public Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    /**
     * This delegates to the full constructor, so the rationale flag is false here.
     */
    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public String getName() { return name; }
    public boolean isShouldShowRationale() { return shouldShowRationale; }
    public boolean isGranted() { return granted; }
}
