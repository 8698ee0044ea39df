/*
 * Empty marker type with no fields, kept whole by @Keep.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans;

import androidx.annotation.Keep;

@Keep
public class SortBean {
}
