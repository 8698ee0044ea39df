/*
 * Declares no fields or methods; @Keep retains it through code shrinking.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.box.beans;

import androidx.annotation.Keep;

@Keep
public class CreateBean {

}
