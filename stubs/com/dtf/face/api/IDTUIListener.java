// Stand-in for the face verification SDK (not served): the custom UI listener type.
package com.dtf.face.api;

public interface IDTUIListener {
}
