package com.evdarex.datacenter.http.modules.business.voice.im.adventure.beans;

import androidx.annotation.Keep;

@Keep
public class TemplatesBean {
}
