/*
 * Field-less type, and @Keep stops code shrinking from removing or renaming it.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.common.beans;

import androidx.annotation.Keep;

@Keep
public class AccostBean {

}
