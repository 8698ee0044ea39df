// Stand-in for Alibaba's face verification result callback (not served).
package com.alipay.face.api;

public interface ZIMCallback {
    /**
     * Returns whether the SDK may close its own pages.
     */
    boolean response(ZIMResponse response);
}
