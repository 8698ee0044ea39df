package com.evdarex.datacenter.http.modules.base.user.music.beans;

import androidx.annotation.Keep;

/**
 * 删除音乐
 */
@Keep
public class DeleteBean {
}
