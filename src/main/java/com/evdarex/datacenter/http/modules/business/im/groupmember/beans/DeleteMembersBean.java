/*
 * Has no fields or methods, and @Keep keeps this class through code shrinking.
 */
package com.evdarex.datacenter.http.modules.business.im.groupmember.beans;

import androidx.annotation.Keep;

@Keep
public class DeleteMembersBean {
}
