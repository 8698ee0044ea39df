/*
 * An empty @Keep type with no members, so an instance holds no data.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans;

import androidx.annotation.Keep;

@Keep
public class LikeBean {
}
