// Stand-in for the face verification SDK (not served): the hashes of the result frames sent with the log.
package com.dtf.toyger.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HandlerThreadPool {
    public static final List<String> result_image_frame_hash = new CopyOnWriteArrayList<>();
}
