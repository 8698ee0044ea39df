/*
 * Prompt notification whose payload is text content plus a gender, typed onto BaseNotify through
 * nested Data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorMQTTPromptNotify extends BaseNotify<PelteLorMQTTPromptNotify.Data>
{
    @Keep
    public static class Data
    {
        private String content;
        /**
         * A boxed Integer, so it can be null when no gender is given, unlike primitive fields,
         * which default to zero.
         */
        private Integer gender;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Integer getGender() {
            return gender;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }
    }
}
