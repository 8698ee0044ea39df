/*
 * Event that passes a voice TemplatesBean straight to DataEvent.
 */
package app.event;

import com.evdarex.datacenter.http.modules.base.user.voice.beans.TemplatesBean;

public class VoiceTemplateEvent extends DataEvent<TemplatesBean>{
    public VoiceTemplateEvent(TemplatesBean data) {
        super(data);
    }
}
