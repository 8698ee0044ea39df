/*
 * Carries one nullable flag saying whether certification is manual. It is Serializable, so it can
 * be passed whole through Java serialization.
 */
package com.evdarex.datacenter.http.modules.base.user.certify.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CertifyTypeBean implements Serializable {

    private Boolean artificial;
    /**
     * 是否人工认证
     */
    public Boolean getArtificial() {
        return artificial;
    }

    public void setArtificial(Boolean artificial) {
        this.artificial = artificial;
    }
}
