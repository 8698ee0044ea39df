/*
 * Empty type with no fields, and @Keep keeps it through code shrinking.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

@Keep
public class DisbandBean {

}
