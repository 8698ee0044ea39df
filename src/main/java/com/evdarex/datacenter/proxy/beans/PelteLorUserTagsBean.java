package com.evdarex.datacenter.proxy.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class PelteLorUserTagsBean {
    private List<TagBean> tags;

    private TagBean defaultTag;
    
    public TagBean getDefault() {
        return defaultTag;
    }
    
    public void setDefault(TagBean defaultTag) {
        this.defaultTag = defaultTag;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    @Keep
    public static class TagBean {
        private String name;
        private String color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

    }
}
