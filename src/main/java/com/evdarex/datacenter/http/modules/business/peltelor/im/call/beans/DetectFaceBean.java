/*
 * Empty type with no fields, preserved through code shrinking by @Keep.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans;

import androidx.annotation.Keep;

@Keep
public class DetectFaceBean {

}
