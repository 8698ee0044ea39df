// Stand-in for the face verification SDK (not served): one task of the behaviour log.
package com.dtf.face.network.model;

public class BisBehavTask {
}
