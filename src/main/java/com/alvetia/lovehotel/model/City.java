/*
 * Holds a pair of strings, a city name and its pinyin value, with getters and setters; the
 * no-argument constructor leaves both null, while the two-argument one fills them in order.
 */
package com.alvetia.lovehotel.model;

public class City {

    /**
     * CityName : 安阳
     * pinyin : ANYang
     */

    private String CityName;
    private String pinyin;

    public City(){}

    public City(String CityName, String pinyin) {

        this.CityName = CityName;
        this.pinyin = pinyin;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
