/*
 * Declares an empty class with no fields or methods, kept by the Keep annotation.
 */
package com.evdarex.datacenter.notify.base;

import androidx.annotation.Keep;

@Keep
public class PacketInfo
{
}
