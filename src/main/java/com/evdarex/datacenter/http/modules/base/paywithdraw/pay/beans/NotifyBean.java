/*
 * An empty type with no fields; @Keep preserves it through shrinking.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.pay.beans;

import androidx.annotation.Keep;

@Keep
public class NotifyBean {
}
