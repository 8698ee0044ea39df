/*
 * Empty type with no fields. Inside ListBean.TaskBean.TaskInfoBean and TaskLogBean.LogBean, the
 * nested classes of the same name shadow this one.
 */
package com.evdarex.datacenter.http.modules.base.user.task.beans;

import androidx.annotation.Keep;

@Keep
public class RewardBean {
}
