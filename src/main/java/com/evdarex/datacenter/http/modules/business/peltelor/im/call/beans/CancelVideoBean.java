/*
 * Field-less type, kept by @Keep so shrinking neither removes nor renames it.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans;

import androidx.annotation.Keep;

@Keep
public class CancelVideoBean {

}
