/*
 * Field-less type, kept with its name through code shrinking by @Keep.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

@Keep
public class KickOutBean {

}
