/*
 * An empty bean; ListBean's task info uses its own nested RewardBean instead.
 */
package com.evdarex.datacenter.http.modules.base.user.taskv2.beans;

import androidx.annotation.Keep;

@Keep
public class RewardBean {
}
