/*
 * Empty class with no state; @Keep stops code shrinking from removing it.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

import androidx.annotation.Keep;

@Keep
public class ActivateBean {
}
