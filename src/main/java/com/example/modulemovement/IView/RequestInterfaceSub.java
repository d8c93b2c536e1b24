/*
 * Retrofit GET calls that take a full request URL and emit parsed city or weather data as
 * Observables.
 */
package com.example.modulemovement.IView;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RequestInterfaceSub {

    @GET
    Observable<CityData> getCity(@Url String url);

    @GET
    Observable<WeatherData> getWeather(@Url String url);
}
