package com.evdarex.datacenter.http.modules.base.user.music.beans;

import androidx.annotation.Keep;

/**
 * 上传音乐
 */
@Keep
public class UploadBean {
}
