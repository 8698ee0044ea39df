// Stand-in for the face verification SDK (not served): the solution settings.
package com.dtf.face.config;

public class SolutionConfig {
    public NavigatePage navi;
}
