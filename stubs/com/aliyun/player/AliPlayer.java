// Stand-in for the Aliyun video player SDK (native decoder, not served): the player type the factory makes.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
