/*
 * Result carrying a ChatMessageInfo list in the inherited data field.
 */
package app.event;

import app.beans.ChatMessageInfo;

import java.util.List;

public class ListResultC extends ResultWrapper<List<ChatMessageInfo>> {
   public ListResultC(List<ChatMessageInfo> data) {
        super(data);
   }
}
