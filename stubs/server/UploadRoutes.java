// Stand-in for the app's file server: the upload (/api/base/uploadUrl and the address it hands out), whose bytes are kept in memory under the path the app then sends with its post and served at /files/<path>; and the files the app downloads itself (its video/voice module and sounds), served there too.
package server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ApiServer.ApiException;

final class UploadRoutes {
    private UploadRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // the upload address given out -> the path the file is known by once it arrives
        Map<String, String> pending = new ConcurrentHashMap<>();
        api.route("/api/base/uploadUrl", call -> {
            b.requireUser(call);
            String hash = call.string("file");
            if (hash == null || hash.isEmpty()) throw new ApiException(2, "file hash missing");
            String type = String.valueOf(call.string("contentType"));
            String path = "upload/" + hash + "." + type.substring(type.indexOf('/') + 1);
            String key = String.valueOf(b.ids.incrementAndGet());
            pending.put(key, path);
            return new JSONObject(true)
                    .fluentPut("url", b.getBaseUrl() + "/api/base/upload?key=" + URLEncoder.encode(key, StandardCharsets.UTF_8))
                    .fluentPut("path", path);
        });
        // The files the app downloads at the resource address the server config names (dyResource, /files/;
        // app.assets.AssetConfig): the RTC engine's native and extension libraries for either ABI, the SVGA
        // animations and the sounds. None can be had here, so each is a plain placeholder: the RTC and SVGA
        // stand-ins load no library and parse nothing, and a sound is a second of silence.
        String rtc = "libs/agora/4.3.2/";
        String[] libs = {"libagora-rtc-sdk.so", "libagora-ffmpeg.so", "libaosl.so", "libvideo_dec.so", "libvideo_enc.so",
                "libagora-soundtouch.so", "libagora-fdkaac.so", "libagora_ai_noise_suppression_extension.so",
                "libagora_spatial_audio_extension.so", "libagora_face_detection_extension.so",
                "libagora_video_av1_decoder_extension.so", "libagora_video_av1_encoder_extension.so",
                "libagora_video_decoder_extension.so", "libagora_video_encoder_extension.so", "libagora_screen_capture_extension.so"};
        for (String abi : new String[]{"arm64-v8a", "armeabi-v7a"}) {
            for (String lib : libs) {
                byte[] placeholder = ("placeholder for " + lib).getBytes(StandardCharsets.UTF_8);
                api.route("/files/" + rtc + abi + "/" + lib, c -> placeholder);
            }
        }
        for (String art : new String[]{"main_invatation_btn", "room_svga_egg0", "room_svga_egg1", "room_svga_egg2",
                "room_svga_lucky_gift_lottery_item", "room_svga_lucky_gift_lottery_pond1", "room_svga_lucky_gift_lottery_pond2",
                "room_svga_lucky_gift_lottery_pond3", "room_svga_lucky_gift_lottery_pond4", "room_svga_pk",
                "room_svga_ripple_boy", "room_svga_ripple_girl", "room_svga_send_gift_btn"}) {
            byte[] placeholder = ("placeholder for " + art).getBytes(StandardCharsets.UTF_8);
            api.route("/files/animations/" + art + ".svga", c -> placeholder);
        }
        byte[] silence = silentWav();
        for (String sound : new String[]{"room_user_enter.mp3", "call_match_bg.wav", "heartbeat.mp3", "open_packet.mp3"}) {
            api.route("/files/sounds/" + sound, c -> silence);
        }
        api.route("/api/base/upload", call -> {
            String path = pending.remove(String.valueOf(call.string("key")));
            if (path == null) throw new ApiException(2, "no such upload");
            b.files.put(path, call.bytes);
            // The file server address the config gives (fileServerUrl) serves it from now on.
            api.route("/files/" + path, c -> b.files.get(path));
            return new JSONObject().fluentPut("path", path);
        });
    }

    /** One second of silence: a WAV file of 8 kHz, 8-bit mono samples at the midpoint. */
    private static byte[] silentWav() {
        int samples = 8000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(samples).putInt(samples).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) 0x80);
        return wav.array();
    }
}
