/*
 * Signals that a match client does not have enough money, using an empty nested data class, so the
 * event carries no fields.
 */
package com.evdarex.datacenter.notify;

@androidx.annotation.Keep
public class RoomMatchClientNotEnoughMoneyNotify extends BaseNotify<RoomMatchClientNotEnoughMoneyNotify.RoomMatchClientNotEnoughMoneyData>
{
    @androidx.annotation.Keep
    public static class RoomMatchClientNotEnoughMoneyData
    {

    }
}
