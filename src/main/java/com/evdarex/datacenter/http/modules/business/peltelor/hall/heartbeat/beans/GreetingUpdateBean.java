/*
 * Field-less type, and @Keep keeps it from being removed or renamed by code shrinking.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans;

import androidx.annotation.Keep;

@Keep
public class GreetingUpdateBean {
}
