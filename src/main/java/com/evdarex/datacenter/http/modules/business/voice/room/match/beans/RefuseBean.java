/*
 * Empty class kept from shrinking by @Keep; it holds no fields.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.match.beans;

import androidx.annotation.Keep;

@Keep
public class RefuseBean {
}
