/*
 * Empty class with no fields or methods, kept by @Keep; it carries no data beyond its type.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

@Keep
public class ExitBean {
}
