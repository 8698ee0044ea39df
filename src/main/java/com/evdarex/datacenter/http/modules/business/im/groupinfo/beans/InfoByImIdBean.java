/*
 * Wraps an array of ImIdGroupBean entries; the nested class declares no fields, so each entry
 * carries no data.
 */
package com.evdarex.datacenter.http.modules.business.im.groupinfo.beans;

import androidx.annotation.Keep;

@Keep
public class InfoByImIdBean {

        private ImIdGroupBean[] groups;

        public ImIdGroupBean[] getGroups() {
                return groups;
        }

        public void setGroups(ImIdGroupBean[] groups) {
                this.groups = groups;
        }

        public static class ImIdGroupBean {
        }
}
