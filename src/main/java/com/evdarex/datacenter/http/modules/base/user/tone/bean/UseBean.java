/*
 * An empty bean with no fields; its instances hold no state.
 */
package com.evdarex.datacenter.http.modules.base.user.tone.bean;

import androidx.annotation.Keep;

@Keep
public class UseBean {
}
