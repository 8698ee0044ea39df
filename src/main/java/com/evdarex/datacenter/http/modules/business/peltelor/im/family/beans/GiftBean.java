/*
 * Field-less type, and @Keep keeps it from being removed or renamed.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

@Keep
public class GiftBean {

}
