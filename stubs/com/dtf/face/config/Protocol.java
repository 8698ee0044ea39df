// Stand-in for the face verification SDK (not served): the protocol wrapper.
package com.dtf.face.config;

public class Protocol {
    public ProtocolContent protocolContent;
}
