package com.evdarex.datacenter.http.modules.base.user.photo.beans;

import androidx.annotation.Keep;

/**
 * 删除照片
 */
@Keep
public class DeleteBean {
}
