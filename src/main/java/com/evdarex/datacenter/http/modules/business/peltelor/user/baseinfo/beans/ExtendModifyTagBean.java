/*
 * Has no fields, so it carries no data. It is only the type for a tag modify call whose response
 * is empty.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans;

import androidx.annotation.Keep;

@Keep
//暂无响应
public class ExtendModifyTagBean {
}
