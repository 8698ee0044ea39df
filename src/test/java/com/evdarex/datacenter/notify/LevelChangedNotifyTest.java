package com.evdarex.datacenter.notify;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.google.gson.Gson;

public class LevelChangedNotifyTest {

    @Test
    public void aPushedNoticeParsesIntoItsTypedPayload() throws Exception {
        // The parse the MQTT session makes of a level-changed notice (type 1001003).
        PelteLorMQTTLevelChangedNotify notify = new Gson().fromJson(
                "{\"type\":1001003,\"time\":1700000000000,\"data\":{\"level\":7}}",
                PelteLorMQTTLevelChangedNotify.class);

        assertEquals(1001003, notify.getType());
        assertEquals(1700000000000L, notify.getTime());
        assertEquals(7, notify.getData().getLevel());
    }
}
