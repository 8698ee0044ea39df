package com.evdarex.datacenter.http.modules.base.user.reputation.beans;

import androidx.annotation.Keep;

/**
 * Empty response type for the withdraw request.
 */
@Keep
public class WithdrawBean {

}
