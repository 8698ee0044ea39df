/*
 * Empty type with no fields, kept by @Keep through code shrinking.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans;

import androidx.annotation.Keep;

@Keep
public class LikeBean {

}
