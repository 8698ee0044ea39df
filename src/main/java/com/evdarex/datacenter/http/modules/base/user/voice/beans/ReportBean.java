/*
 * An empty bean; it declares no fields and carries no data.
 */
package com.evdarex.datacenter.http.modules.base.user.voice.beans;

import androidx.annotation.Keep;

@Keep
public class ReportBean {
}
