/*
 * Declares a kept class with no fields or methods, so instances hold no data.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.guess.beans;

import androidx.annotation.Keep;

@Keep
public class ModifySeatsBean {
}
