/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.evdarex.datacenter.http.modules.base.user.baseinfo.beans;

import androidx.annotation.Keep;

@Keep
public class DeleteRemarkBean {
}
