/*
 * Bundles fifteen lookup dictionaries, each a DicsBean.DicBean, into one object so they can be
 * passed around together. Every field is public and has a plain getter and setter, so a dictionary
 * can be read or replaced either directly or through the accessor. Neither path copies or checks
 * the value.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;

public class DictBundle {

    /**
     * All fifteen dictionary fields start as null and stay null until a setter or a direct
     * assignment fills them, so readers must handle a missing dictionary.
     */
    public DicsBean.DicBean hobbyDict;
    public DicsBean.DicBean educationDict;
    public DicsBean.DicBean constellationDict;
    public DicsBean.DicBean jobDict;
    public DicsBean.DicBean marriageDict;
    public DicsBean.DicBean bloodTypeDict;
    public DicsBean.DicBean heightDict;
    public DicsBean.DicBean emotionDict;
    public DicsBean.DicBean countryDict;
    public DicsBean.DicBean zodiacDict;
    public DicsBean.DicBean incomeDict;
    public DicsBean.DicBean ageDict;
    public DicsBean.DicBean weightDict;
    public DicsBean.DicBean languageDict;
    public DicsBean.DicBean cityDict;

    /**
     * Creates an empty bundle in which no dictionary is set, so each one must be assigned before
     * it is read.
     */
    public DictBundle() {
    }

    /**
     * Each getter returns the stored reference itself, so any change a caller makes to the
     * returned DicBean is seen by every other holder of this bundle.
     */
    public DicsBean.DicBean getHobbyDict() {
        return hobbyDict;
    }

    public DicsBean.DicBean getEducationDict() {
        return educationDict;
    }

    public DicsBean.DicBean getConstellationDict() {
        return constellationDict;
    }

    public DicsBean.DicBean getJobDict() {
        return jobDict;
    }

    public DicsBean.DicBean getMarriageDict() {
        return marriageDict;
    }

    public DicsBean.DicBean getBloodTypeDict() {
        return bloodTypeDict;
    }

    public DicsBean.DicBean getHeightDict() {
        return heightDict;
    }

    public DicsBean.DicBean getEmotionDict() {
        return emotionDict;
    }

    public DicsBean.DicBean getCountryDict() {
        return countryDict;
    }

    public DicsBean.DicBean getZodiacDict() {
        return zodiacDict;
    }

    public DicsBean.DicBean getIncomeDict() {
        return incomeDict;
    }

    public DicsBean.DicBean getAgeDict() {
        return ageDict;
    }

    public DicsBean.DicBean getWeightDict() {
        return weightDict;
    }

    public DicsBean.DicBean getLanguageDict() {
        return languageDict;
    }

    public DicsBean.DicBean getCityDict() {
        return cityDict;
    }

    /**
     * Each setter stores the given reference as is, including null, and replaces any dictionary
     * set before. No setter touches any other field.
     */
    public void setHobbyDict(DicsBean.DicBean hobbyDict) {
        this.hobbyDict = hobbyDict;
    }

    public void setEducationDict(DicsBean.DicBean educationDict) {
        this.educationDict = educationDict;
    }

    public void setConstellationDict(DicsBean.DicBean constellationDict) {
        this.constellationDict = constellationDict;
    }

    public void setJobDict(DicsBean.DicBean jobDict) {
        this.jobDict = jobDict;
    }

    public void setMarriageDict(DicsBean.DicBean marriageDict) {
        this.marriageDict = marriageDict;
    }

    public void setBloodTypeDict(DicsBean.DicBean bloodTypeDict) {
        this.bloodTypeDict = bloodTypeDict;
    }

    public void setHeightDict(DicsBean.DicBean heightDict) {
        this.heightDict = heightDict;
    }

    public void setEmotionDict(DicsBean.DicBean emotionDict) {
        this.emotionDict = emotionDict;
    }

    public void setCountryDict(DicsBean.DicBean countryDict) {
        this.countryDict = countryDict;
    }

    public void setZodiacDict(DicsBean.DicBean zodiacDict) {
        this.zodiacDict = zodiacDict;
    }

    public void setIncomeDict(DicsBean.DicBean incomeDict) {
        this.incomeDict = incomeDict;
    }

    public void setAgeDict(DicsBean.DicBean ageDict) {
        this.ageDict = ageDict;
    }

    public void setWeightDict(DicsBean.DicBean weightDict) {
        this.weightDict = weightDict;
    }

    public void setLanguageDict(DicsBean.DicBean languageDict) {
        this.languageDict = languageDict;
    }

    public void setCityDict(DicsBean.DicBean cityDict) {
        this.cityDict = cityDict;
    }
}
