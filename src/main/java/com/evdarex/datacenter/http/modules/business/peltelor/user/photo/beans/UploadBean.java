package com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans;

import androidx.annotation.Keep;

@Keep
public class UploadBean {
}
