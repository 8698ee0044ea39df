/*
 * Empty class with no state, preserved by @Keep against code shrinking.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

import androidx.annotation.Keep;

@Keep
public class ScreenCutHandleReport {
}
