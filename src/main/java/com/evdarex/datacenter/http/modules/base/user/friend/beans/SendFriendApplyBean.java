package com.evdarex.datacenter.http.modules.base.user.friend.beans;

import androidx.annotation.Keep;

/**
 * @Describe 发送好友申请bean
 */
@Keep
public class SendFriendApplyBean {
}
