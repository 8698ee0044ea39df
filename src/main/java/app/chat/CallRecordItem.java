/*
 * Holds one call record as a room-member list item: call type, a level value, two users and a
 * timestamp, all fixed in the constructor and read back through getters.
 */
package app.chat;

import com.evdarex.datacenter.db.entity.TUser;

import app.lantaren.model.RoomMemberItem;

public class CallRecordItem extends RoomMemberItem {
  public final int type;
  public final long timestamp;
  public final TUser user2;
  public final TUser otherUser;
  public final int level2;

  public CallRecordItem(int type, int level2, TUser user2, TUser otherUser, long timestamp) {
    // Every record gets the same seat number, 100005, on its inherited member state before the
    // final fields are set.
    setSeatNo(100005);
    this.type = type;
    this.level2 = level2;
    this.user2 = user2;
    this.otherUser = otherUser;
    this.timestamp = timestamp;
  }

  public int getType() {
    return type;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public TUser getUser2() {
    return user2;
  }

  public TUser getOtherUser() {
    return otherUser;
  }

  public int getLevel2() {
    return level2;
  }
}
