package com.evdarex.datacenter.http.modules.base.user.friend.beans;

import androidx.annotation.Keep;

/**
 * @Describe 操作好友黑名单Bean -> 加入/移除黑名单
 */
@Keep
public class OperateFriendBlacklistBean {
}
