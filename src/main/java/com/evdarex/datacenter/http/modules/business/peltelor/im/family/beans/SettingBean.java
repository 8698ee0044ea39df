/*
 * Field-less type, and @Keep keeps its name through shrinking.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

@Keep
public class SettingBean {

}
