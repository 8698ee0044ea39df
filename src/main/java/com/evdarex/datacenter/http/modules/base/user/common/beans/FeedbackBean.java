package com.evdarex.datacenter.http.modules.base.user.common.beans;

import androidx.annotation.Keep;

/**
 * @Describe 反馈bean
 */
@Keep
public class FeedbackBean {
}
