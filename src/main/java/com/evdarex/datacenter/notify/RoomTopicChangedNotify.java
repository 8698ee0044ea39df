/*
 * Holds a topic change for BaseNotify: RoomTopicChangedData keeps the operator and a TopicBaseInfo
 * topic, which its setters and getters pass through unchanged.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.TopicBaseInfo;

@Keep
public class RoomTopicChangedNotify extends BaseNotify<RoomTopicChangedNotify.RoomTopicChangedData> {

    @Keep
    public static class RoomTopicChangedData {

        private TUser operator;
        private TopicBaseInfo topic;

        public TUser getOperator() {
            return operator;
        }

        public TopicBaseInfo getTopic() {
            return topic;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        /**
         * The topic reference is stored as given, null included, so readers must allow for a
         * missing topic.
         */
        public void setTopic(TopicBaseInfo topic) {
            this.topic = topic;
        }
    }
}
