/*
 * Fieldless holder type, kept from shrinking and renaming by @Keep.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans;

import androidx.annotation.Keep;

@Keep
public class StopBean {
}
