package com.evdarex.datacenter.proxy.beans;

import androidx.annotation.Keep;

@Keep
public class ProvinceCityBean {
}
