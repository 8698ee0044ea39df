/*
 * Carries no data; @Keep stops code shrinking from removing this empty type.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans;

import androidx.annotation.Keep;

@Keep
public class InviteBean {
public InviteBean() {
}
}
