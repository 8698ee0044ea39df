/*
 * An empty type marked @Keep, with no fields or methods, so an instance carries no data.
 */
package com.evdarex.datacenter.http.modules.business.voice.im.club.beans;

import androidx.annotation.Keep;

@Keep
public class SubmitTaskBean {

}
