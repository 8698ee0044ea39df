// Stand-in for the face verification SDK (not served): the base of the algorithm's per-frame attributes.
package com.dtf.toyger.base;

public class ToygerAttr {
}
