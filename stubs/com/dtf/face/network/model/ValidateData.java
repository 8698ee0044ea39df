// Stand-in for the face verification SDK (not served): the verification request body.
package com.dtf.face.network.model;

public class ValidateData {
    public Blob blob;
    public Meta meta;
}
