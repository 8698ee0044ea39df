/*
 * Carries no data; @Keep stops code shrinking from removing this empty type.
 */
package com.evdarex.datacenter.http.modules.business.voice.hall.activity.beans;

import androidx.annotation.Keep;

@Keep
public class CancelBean {
public CancelBean() {
}
}
