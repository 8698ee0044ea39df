/*
 * Carries a token invalidation through BaseNotify: TokenInvalidData holds an array of tokens and
 * punishment details typed as LoginForbiddenException.Data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;

@Keep
public class TokenInvalidNotify extends BaseNotify<TokenInvalidNotify.TokenInvalidData> {


    @Keep
    public static class TokenInvalidData {

        private LoginForbiddenException.Data punishInfo;
        private String[] tokens;

        public LoginForbiddenException.Data getPunishInfo() {
            return punishInfo;
        }

        /**
         * The tokens array is returned as stored, so a caller's writes to it change this payload;
         * it may be null or empty.
         */
        public String[] getTokens() {
            return tokens;
        }

        public void setPunishInfo(LoginForbiddenException.Data punishInfo) {
            this.punishInfo = punishInfo;
        }

        public void setTokens(String[] tokens) {
            this.tokens = tokens;
        }
    }
}
