/*
 * Result that carries one VoiceCallState as its inherited data.
 */
package app.event;

import app.beans.VoiceCallState;

public class VoiceCallResult extends ResultWrapper<VoiceCallState> {
   public VoiceCallResult(VoiceCallState data) {
        super(data);
   }
}
