/*
 * Marks that a match count started; its nested data class declares no fields.
 */
package com.evdarex.datacenter.notify;

@androidx.annotation.Keep
public class RoomMatchCountStartedNotify extends BaseNotify<RoomMatchCountStartedNotify.RoomMatchCountStartedData>
{
    @androidx.annotation.Keep
    public static class RoomMatchCountStartedData
    {

    }
}
