/*
 * Result that carries a single VideoCallState in the inherited data field.
 */
package app.event;

import app.beans.VideoCallState;

public class ConfigResultB extends ResultWrapper<VideoCallState> {
   public ConfigResultB(VideoCallState data) {
        super(data);
   }
}
