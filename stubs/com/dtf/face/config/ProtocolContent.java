// Stand-in for the face verification SDK (not served): the verification protocol the server returns.
package com.dtf.face.config;

public class ProtocolContent {
    public AndroidClientConfig androidClientConfig;
    public AndroidDocConfig docConfig;
    public SolutionConfig solutionConfig;
    public OSSConfig dtOSSConfig;
    public String token;
    public String type;
    public String sampleMode;
    public String nextProtocol;

    public boolean hasNextProtocol() {
        return nextProtocol != null && !nextProtocol.isEmpty();
    }
}
