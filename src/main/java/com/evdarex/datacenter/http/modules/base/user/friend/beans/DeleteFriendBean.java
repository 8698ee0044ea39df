package com.evdarex.datacenter.http.modules.base.user.friend.beans;

import androidx.annotation.Keep;

/**
 * @Describe 删除好友bean
 */
@Keep
public class DeleteFriendBean {
}
