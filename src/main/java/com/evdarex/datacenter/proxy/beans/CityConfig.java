/*
 * Groups city lists, held as string arrays for cities, city groups and hot cities, with a table of
 * nested entries that each pair an int id with a name. It is a plain mutable bean. Every array is
 * stored and returned by reference and stays null until it is set.
 */
package com.evdarex.datacenter.proxy.beans;

import androidx.annotation.Keep;

@Keep
public class CityConfig {

    /**
     * One table entry pairing a numeric code with a city name; the code defaults to 0 and the name
     * to null.
     */
    @Keep
    public static class BaiduCityCode {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private String[] cities;
    private String[] cityGroup;
    private String[] hots;
    private BaiduCityCode[] baiduCityCodes;

    public BaiduCityCode[] getBaiduCityCodes() {
        return baiduCityCodes;
    }

    public String[] getCities() {
        return cities;
    }

    public String[] getCityGroup() {
        return cityGroup;
    }

    public String[] getHots() {
        return hots;
    }

    public void setBaiduCityCodes(BaiduCityCode[] baiduCityCodes) {
        this.baiduCityCodes = baiduCityCodes;
    }

    public void setCities(String[] cities) {
        this.cities = cities;
    }

    public void setCityGroup(String[] cityGroup) {
        this.cityGroup = cityGroup;
    }

    public void setHots(String[] hots) {
        this.hots = hots;
    }
}
