/*
 * Empty type with no fields, and @Keep keeps the class and its name through code shrinking.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans;

import androidx.annotation.Keep;

@Keep
public class GiftBean {
}
