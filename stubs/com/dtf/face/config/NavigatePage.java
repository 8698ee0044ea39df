// Stand-in for the face verification SDK (not served): the navigation page settings.
package com.dtf.face.config;

public class NavigatePage {
    public boolean needRareCharUi;

    public boolean isNeedRareCharUi() {
        return needRareCharUi;
    }
}
