/*
 * Voice-call-ended notification whose payload pairs a sending user with text content, typed onto
 * BaseNotify through the nested data class.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.evdarex.datacenter.db.entity.TUser;

/*
 * 语音通话结束
 */
@Keep
public class PelteLorVoiceCallEndedNotify extends BaseNotify<PelteLorVoiceCallEndedNotify.PelteLorVoiceCallEndedData> {
    @Keep
    public static class PelteLorVoiceCallEndedData {
        private TUser from;
        private String content;
        public String getContent()
        {
            return content;
        }
        public void setContent(String content)
        {
            this.content = content;
        }
        @NonNull
        public TUser getFrom()
        {
            return from;
        }
        public void setFrom(@NonNull TUser from)
        {
            this.from = from;
        }
    }
}
