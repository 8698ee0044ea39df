/*
 * Empty type with no fields, kept with its name through shrinking by @Keep.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans;

import androidx.annotation.Keep;

@Keep
public class RefuseBean {

}
