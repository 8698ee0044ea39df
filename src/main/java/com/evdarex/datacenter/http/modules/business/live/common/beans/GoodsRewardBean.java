/*
 * Declares no fields or methods, and @Keep keeps the class through code shrinking.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class GoodsRewardBean {
}
