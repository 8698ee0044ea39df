/*
 * Collects relative asset paths for the app: fixed arrays for model bundles, SVGA animations and
 * sounds, plus native and extension shared-library paths that the constructor builds for one CPU
 * ABI. The ABI is chosen once per instance from DeviceUtils.getABIs(): arm64-v8a when the device
 * lists it, otherwise armeabi-v7a, so every library path of an instance uses the same architecture
 * folder. A shared instance comes from getInstance(), which creates it on first call. The getters
 * return the instance's own lists and arrays, so any change a caller makes to them is seen by
 * every other caller.
 */
package app.assets;

import com.blankj.utilcode.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资产配置管理类
 * 管理 Agora 原生库及扩展插件的 so 库路径、模型包路径、SVGA 动画和音效素材路径
 * 根据设备 ABI 选择库架构
 */
public class AssetConfig {
    /** 单例实例 */
    public static AssetConfig instance;

    /** 人脸美颜模型包路径 */
    public static String faceBeautyBundlePath = "faceunity/assets/graphics/face_beautification.bundle";
    /** 人脸检测模型路径 */
    public String faceModelPath = "faceunity/assets/model" + File.separator + "ai_face_processor.bundle";
    /** 人体检测模型路径 */
    public String humanModelPath = "faceunity/assets/model" + File.separator + "ai_human_processor.bundle";
    /** 所有模型路径集合 */
    public final String[] modelPaths = {faceModelPath, humanModelPath, faceBeautyBundlePath};
    /** 所有 Agora 扩展库路径列表 */
    public final List<String> extensionLibs = new ArrayList<>();
    /** SVGA 动画素材路径列表 */
    public final String[] svgaPaths = {
            "animations/main_invatation_btn.svga",      // 首页邀请按钮动画
            "animations/room_svga_egg0.svga",          // 房间彩蛋0
            "animations/room_svga_egg1.svga",          // 房间彩蛋1
            "animations/room_svga_egg2.svga",          // 房间彩蛋2
            "animations/room_svga_lucky_gift_lottery_item.svga",  // 幸运礼物抽奖项
            "animations/room_svga_lucky_gift_lottery_pond1.svga", // 幸运礼物奖池1
            "animations/room_svga_lucky_gift_lottery_pond2.svga", // 幸运礼物奖池2
            "animations/room_svga_lucky_gift_lottery_pond3.svga", // 幸运礼物奖池3
            "animations/room_svga_lucky_gift_lottery_pond4.svga", // 幸运礼物奖池4
            "animations/room_svga_pk.svga",            // PK动画
            "animations/room_svga_ripple_boy.svga",    // 男生涟漪动画
            "animations/room_svga_ripple_girl.svga",   // 女生涟漪动画
            "animations/room_svga_send_gift_btn.svga", // 送礼按钮动画
    };
    /** 音效素材路径列表 */
    public final String[] soundPaths = {
            "sounds/room_user_enter.mp3",   // 用户进入
            "sounds/call_match_bg.wav",     // 通话匹配背景
            "sounds/heartbeat.mp3",         // 心跳
            "sounds/open_packet.mp3"        // 打开红包
    };
    /** Agora 原生库路径 */
    public final List<String> nativeLibs = new ArrayList<>();

    /** 获取单例实例 */
    public static AssetConfig getInstance() {
        // The instance is created on the first call only, and later calls return that same object,
        // so the ABI detection in the constructor runs once for the shared instance.
        if (instance == null) {
            instance = new AssetConfig();
        }
        return instance;
    }

    /**
     * 构造函数
     * 初始化 Agora 各扩展库路径和原生库路径，根据设备ABI选择对应架构
     */
    public AssetConfig() {
        // 根据设备支持的ABI选择库架构：优先arm64-v8a，其次armeabi-v7a
        String abi = Arrays.asList(DeviceUtils.getABIs()).contains("arm64-v8a") ? "arm64-v8a" : "armeabi-v7a";
        // Agora SDK 版本号
        String rtcVersion = "4.3.2";
        // Each library path is prefix + abi + "/" + file name; for example, on a device that lists
        // arm64-v8a the core library becomes libs/agora/4.3.2/arm64-v8a/libagora-rtc-sdk.so.
        String abiPrefix = "libs/agora/" + rtcVersion + "/";

        // 定义核心 Agora 原生库
        Set<String> nativeLibrarys = new HashSet<>();
        // A HashSet drops duplicate names, and its iteration order, not this insertion order,
        // decides the order of the entries in nativeLibs.
        nativeLibrarys.add("libagora-rtc-sdk.so");          // RTC 核心SDK
        nativeLibrarys.add("libagora-ffmpeg.so");           // FFmpeg
        nativeLibrarys.add("libaosl.so");
        nativeLibrarys.add("libvideo_dec.so");              // 视频解码
        nativeLibrarys.add("libvideo_enc.so");              // 视频编码
        nativeLibrarys.add("libagora-soundtouch.so");       // 语音处理
        nativeLibrarys.add("libagora-fdkaac.so");           // AAC编码
        // 补齐基础库路径
        nativeLibs.clear();
        // This yields one path per set entry, seven in all with the names added above.
        for (String lib : nativeLibrarys) {
            nativeLibs.add(abiPrefix + abi + "/" + lib);
        }

        // 添加 Agora 各扩展插件库路径（噪声抑制、空间音频、人脸检测、视频编解码、屏幕共享等）
        extensionLibs.add(abiPrefix + abi + "/libagora_ai_noise_suppression_extension.so");
        // Unlike nativeLibs, these eight extension paths keep exactly this order, because they are
        // appended directly to an ArrayList that starts empty for each new instance.
        extensionLibs.add(abiPrefix + abi + "/libagora_spatial_audio_extension.so");
        extensionLibs.add(abiPrefix + abi + "/libagora_face_detection_extension.so");
        extensionLibs.add(abiPrefix + abi + "/libagora_video_av1_decoder_extension.so");
        extensionLibs.add(abiPrefix + abi + "/libagora_video_av1_encoder_extension.so");
        extensionLibs.add(abiPrefix + abi + "/libagora_video_decoder_extension.so");
        extensionLibs.add(abiPrefix + abi + "/libagora_video_encoder_extension.so");
        extensionLibs.add(abiPrefix + abi + "/libagora_screen_capture_extension.so");
    }

    /** 获取扩展库路径列表 */
    public List<String> getExtensionLibs() {
        // This returns the live list, not a copy.
        return extensionLibs;
    }

    /** 获取原生库路径列表 */
    public List<String> getNativeLibs() {
        // This is also the live list, so adding or removing entries changes what every later
        // caller of the shared instance gets.
        return nativeLibs;
    }

    /** 获取 SVGA 动画素材路径数组 */
    public String[] getSvgaPaths() {
        // The array field is final, but callers can still overwrite its elements through the
        // returned reference.
        return svgaPaths;
    }

    /** 获取全部音效素材路径数组 */
    public String[] getSoundPaths() {
        return soundPaths;
    }
}
