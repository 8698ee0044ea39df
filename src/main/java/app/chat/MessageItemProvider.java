/*
 * Specializes providers to Tencent IM V2TIMMessage input and adds the list of message types that
 * each provider handles.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import app.holder.HolderBase;
import app.lantaren.model.RoomMemberItem;

public abstract class MessageItemProvider<M extends RoomMemberItem, N extends HolderBase> extends BaseMessageProvider<M, N, V2TIMMessage> {
    public abstract List<Integer> getMessageTypes();
}
