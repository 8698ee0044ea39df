/*
 * Empty type with no fields, and @Keep keeps its name through code shrinking.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans;

import androidx.annotation.Keep;

@Keep
public class CancelBean {

}
