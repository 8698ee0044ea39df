/*
 * Empty kept class with no fields; only its type carries meaning.
 */
package com.evdarex.datacenter.http.modules.business.live.manage.beans;

import androidx.annotation.Keep;

@Keep
public class RefusePKBean
{
}
