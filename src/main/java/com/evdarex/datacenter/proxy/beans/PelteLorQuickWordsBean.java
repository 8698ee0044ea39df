/*
 * Holds four string lists, female and male plus a short variant of each, as a mutable bean. Each
 * list is stored and returned by reference, so edits made through a getter's result change this
 * object.
 */
package com.evdarex.datacenter.proxy.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PelteLorQuickWordsBean {


    /**
     * No list is initialized here, so callers must handle null from every getter until the
     * matching setter has run.
     */
    private List<String> female;
    private List<String> femaleShort;
    private List<String> male;
    private List<String> maleShort;

    public List<String> getFemale() {
        return female;
    }

    public List<String> getFemaleShort() {
        return femaleShort;
    }

    public List<String> getMale() {
        return male;
    }

    public List<String> getMaleShort() {
        return maleShort;
    }

    public void setFemale(List<String> female) {
        this.female = female;
    }

    public void setFemaleShort(List<String> femaleShort) {
        this.femaleShort = femaleShort;
    }

    public void setMale(List<String> male) {
        this.male = male;
    }

    public void setMaleShort(List<String> maleShort) {
        this.maleShort = maleShort;
    }
}
