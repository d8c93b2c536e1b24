/*
 * Gson fills these fields from the weather reply; FirstPageFragment shows city and temperature as
 * they are and maps weather and week to an icon and a label.
 */
package com.example.modulemovement.IView;

/**
 * 城市当天天气
 */
public class WeatherData {

    private String city;
    private String weather;   //天气，如“晴转多云”
    private String temperature;
    private String week;

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeek() {
        return week;
    }
}
