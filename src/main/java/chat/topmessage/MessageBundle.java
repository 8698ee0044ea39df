/*
 * Immutable value handed to the top-message listener: the sender, the text to display and an
 * integer code.
 */
package chat.topmessage;

import com.evdarex.datacenter.db.entity.TUser;

public class MessageBundle {
    public final TUser user;
    public final CharSequence text;
    public final Integer code;

    /**
     * Without a code argument the code is 0, which is what TopMessageManager.createBundle
     * produces.
     */
    public MessageBundle(final TUser user, final CharSequence text) {
        this.user = user;
        this.text = text;
        this.code = 0;
    }

    public CharSequence getText() {
        return text;
    }

    public Integer getCode() {
        return code;
    }

    public TUser getUser() {
        return user;
    }

    public MessageBundle(final TUser user, final CharSequence text, final Integer code) {
        this.user = user;
        this.text = text;
        this.code = code;
    }
}
