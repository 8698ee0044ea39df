package com.evdarex.datacenter.manager.beans;

import androidx.annotation.Keep;

/**
 * Base of the custom message payloads kept in the data store.
 */
@Keep
public class MessageCustomeBase {
}
