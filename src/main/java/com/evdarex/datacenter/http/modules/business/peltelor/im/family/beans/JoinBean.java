/*
 * Empty type with no fields, preserved by @Keep through shrinking.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

@Keep
public class JoinBean {

}
