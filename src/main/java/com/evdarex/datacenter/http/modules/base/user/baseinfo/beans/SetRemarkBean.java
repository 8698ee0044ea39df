/*
 * Has no fields or methods, so an instance holds no data at all.
 */
package com.evdarex.datacenter.http.modules.base.user.baseinfo.beans;

import androidx.annotation.Keep;

@Keep
public class SetRemarkBean {
}
