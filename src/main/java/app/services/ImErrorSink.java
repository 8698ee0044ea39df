package app.services;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * Reports faults seen in chat and media to the crash reporter, with the IM SDK's logs uploaded.
 */
public interface ImErrorSink {

    void reportPreviewError(List<?> imgUrls, int index);

    void reportPlayResError(int rawResId);

    void uploadMessageLogs(V2TIMMessage message);

    void uploadGroupLogs(V2TIMConversation conversation);

    void uploadC2cLogs(V2TIMConversation conversation);
}
