/*
 * Result whose inherited data field holds a list of ChatMessageInfo.
 */
package app.event;

import app.beans.ChatMessageInfo;

import java.util.List;

public class ListResult extends ResultWrapper<List<ChatMessageInfo>> {
   public ListResult(List<ChatMessageInfo> data) {
        super(data);
   }
}
