package app.picker;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

/** 媒体加载工厂接口，提供创建和释放 MediaLoader 实例的能力 */
public interface MediaLoaderFactory {

    /** 为 Fragment 创建媒体加载器 */
    MediaLoader createForFragment(Fragment fragment);

    /** 为 Activity 创建媒体加载器 */
    MediaLoader createForActivity(ComponentActivity activity);

    /** 释放 Activity 关联的媒体加载器 */
    void releaseForActivity(ComponentActivity activity);

    /** 释放 Fragment 关联的媒体加载器 */
    void releaseForFragment(Fragment fragment);
}
