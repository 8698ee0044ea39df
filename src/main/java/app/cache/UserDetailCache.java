package app.cache;

import java.util.HashMap;
import java.util.Map;

import app.chat.UserDetailMessage;

/**
 * The user detail cards whose data has loaded, by user id (the last card loaded for a user wins).
 */
public class UserDetailCache {
    private static final UserDetailCache INSTANCE = new UserDetailCache();

    private final Map<Long, UserDetailMessage> cards = new HashMap<>();

    public static UserDetailCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(UserDetailMessage card) {
        cards.put(card.getData().userId, card);
    }
}
