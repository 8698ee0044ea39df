// Stand-in for the face verification SDK (not served): the facade's shared extras for the next flow.
package com.dtf.face.verify;

import java.util.HashMap;
import java.util.Map;

public class DTFaceFacade {
    public static final Map<String, Object> S_EXTRAS = new HashMap<>();
}
