package event;

/**
 * Posted when users in the in-memory user cache change.
 */
public class UserInfoCacheChangedEvent {
    public final java.util.List<?> users;

    public UserInfoCacheChangedEvent(java.util.List<?> users) {
        this.users = users;
    }

    public java.util.List<?> getUsers() {
        return users;
    }
}
