package com.evdarex.datacenter.http.modules.base.user.voice.beans;

import androidx.annotation.Keep;

@Keep
public class TemplatesBean {
    private String[] templates;

    public String[] getTemplates() {
        return templates;
    }

    public void setTemplates(String[] templates) {
        this.templates = templates;
    }

}
