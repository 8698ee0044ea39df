/*
 * An empty type with no fields, kept from code shrinking by its @Keep annotation.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans;

import androidx.annotation.Keep;

@Keep
public class TimeBean {
public TimeBean() {
}
}
