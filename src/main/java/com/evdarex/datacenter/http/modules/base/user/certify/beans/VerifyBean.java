/*
 * Has no fields or methods, so an instance holds no data.
 */
package com.evdarex.datacenter.http.modules.base.user.certify.beans;

import androidx.annotation.Keep;

@Keep
public class VerifyBean {
}
