/*
 * Holds the city name that Gson fills from the weather server's city reply.
 */
package com.example.modulemovement.IView;

/**
 * 定位所在城市
 */
public class CityData {

    private String city;

    public String getCity() {
        return city;
    }
}
