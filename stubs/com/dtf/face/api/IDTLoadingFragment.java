// Stand-in for the face verification SDK (not served): the guide/loading page type.
package com.dtf.face.api;

public interface IDTLoadingFragment {
}
