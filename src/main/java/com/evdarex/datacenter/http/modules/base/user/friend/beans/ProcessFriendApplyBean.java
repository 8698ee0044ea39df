package com.evdarex.datacenter.http.modules.base.user.friend.beans;

import androidx.annotation.Keep;

/**
 * @Describe 处理好友申请bean
 */
@Keep
public class ProcessFriendApplyBean {
}
