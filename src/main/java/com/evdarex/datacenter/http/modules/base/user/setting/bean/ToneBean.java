package com.evdarex.datacenter.http.modules.base.user.setting.bean;

import androidx.annotation.Keep;

/**
 * Empty response type for the tone setting request.
 */
@Keep
public class ToneBean {
}
