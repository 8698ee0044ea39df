// Stand-in for the face verification SDK (not served): the read-aloud (wish) liveness settings.
package com.dtf.face.config;

public class WishConfig {
}
