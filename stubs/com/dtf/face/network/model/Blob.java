// Stand-in for the face verification SDK (not served): the verification request's blob.
package com.dtf.face.network.model;

public class Blob {
    public String blobVersion;
    public BlobElem[] blobElem;
}
