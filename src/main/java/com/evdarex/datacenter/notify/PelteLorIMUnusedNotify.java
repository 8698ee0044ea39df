/*
 * Payload-free notification, its data type being Void, whose init sets type 1000021 and the cached
 * timestamp and then returns this so it can be chained after new.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import app.peltelor.repository.AppConfigLoader;

@Keep
public class PelteLorIMUnusedNotify extends BaseNotify<Void>
{
    public PelteLorIMUnusedNotify init()
    {
        setType(1000021);
        setTime(AppConfigLoader.getInstance().getCachedTimestamp());
        return this;
    }
}
