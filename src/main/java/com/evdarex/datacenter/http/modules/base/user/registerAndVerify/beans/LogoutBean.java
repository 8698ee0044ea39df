/*
 * Empty type with no fields; @Keep keeps it through code shrinking.
 */
package com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans;

import androidx.annotation.Keep;

@Keep
public class LogoutBean {

}
