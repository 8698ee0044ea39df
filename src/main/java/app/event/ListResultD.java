/*
 * Result carrying a ChatMessageInfo list in the inherited data field.
 */
package app.event;

import app.beans.ChatMessageInfo;

import java.util.List;

public class ListResultD extends ResultWrapper<List<ChatMessageInfo>> {
   public ListResultD(List<ChatMessageInfo> data) {
        super(data);
   }
}
