/*
 * Conversation DAO that adds a lookup of one TConversation by string id.
 */
package app.db.user;

import com.evdarex.datacenter.db.entity.TConversation;

public interface ConversationDao extends BaseDao<TConversation> {

    public TConversation getById(String conversationId);

}
