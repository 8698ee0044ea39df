/*
 * Empty type with no fields, and @Keep keeps the class and its name through shrinking.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

@Keep
public class TransferBean {
}
