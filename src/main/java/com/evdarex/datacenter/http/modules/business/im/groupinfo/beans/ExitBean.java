/*
 * An empty bean; it declares no fields and holds no state.
 */
package com.evdarex.datacenter.http.modules.business.im.groupinfo.beans;

import androidx.annotation.Keep;

@Keep
public class ExitBean {
}
