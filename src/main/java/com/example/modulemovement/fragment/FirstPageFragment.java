/*
 * Home tab: after binding its views, initView starts the weather request and fills the history
 * text straight away. The weather path reads the last fix that StepService stored in
 * MyApplication.location, asks the server for the city at that point, then for that city's
 * weather, and writes the result on the main thread; with no fix it shows a hint, and any error
 * shows a toast. The history path reads step rows from DBManager for the seven days ending today
 * and sums this month's distances, and depends on MyApplication.todayDate being in yyyy-MM-dd
 * form.
 */
package com.example.modulemovement.fragment;

import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.applibrary.base.BaseFragment;
import com.example.applibrary.utils.DateUtils;
import com.example.modulemovement.IView.CityData;
import com.example.modulemovement.IView.RequestInterfaceSub;
import com.example.modulemovement.IView.WeatherData;
import com.example.modulemovement.MyApplication;
import com.example.modulemovement.R;
import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.StepNumberInfo;

import java.util.Calendar;
import java.util.List;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 首页: today's weather where the phone is, then the last seven days' distances and this month's.
 */
public class FirstPageFragment extends BaseFragment {

    TextView fragment_first_city;
    TextView fragment_first_weather;
    TextView fragment_first_temperature;
    TextView fragment_first_week;
    ImageView fragment_first_image;
    TextView fragment_first_history;
    TextView fragment_first_month;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_first_page;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_first_city = view.findViewById(R.id.fragment_first_city);
        fragment_first_weather = view.findViewById(R.id.fragment_first_weather);
        fragment_first_temperature = view.findViewById(R.id.fragment_first_temperature);
        fragment_first_week = view.findViewById(R.id.fragment_first_week);
        fragment_first_image = view.findViewById(R.id.fragment_first_image);
        fragment_first_history = view.findViewById(R.id.fragment_first_history);
        fragment_first_month = view.findViewById(R.id.fragment_first_month);

        getWeather();
        getHistory();
    }

    // 定位城市的天气
    private void getWeather() {
        // Only a fix that has already arrived counts; no location is requested here, so a page
        // built before the first GPS update shows the hint.
        Location location = MyApplication.location;
        if (location == null) {
            fragment_first_city.setText("暂无定位，无法获取天气");
            return;
        }
        final String server = getString(R.string.weather_server);
        // A new Retrofit client on each call: the RxJava2 adapter makes the interface return
        // Observables, and Gson turns the JSON into CityData and WeatherData.
        final RequestInterfaceSub request = new Retrofit.Builder().baseUrl(server)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RequestInterfaceSub.class);
        // Full URLs are passed, so the base URL only satisfies the builder; the coordinates go in
        // as Java's double text, for example lat=31.1&lon=121.3.
        request.getCity(server + "city?lat=" + location.getLatitude() + "&lon=" + location.getLongitude())
                .flatMap(new Function<CityData, ObservableSource<WeatherData>>() {
                    @Override
                    public ObservableSource<WeatherData> apply(CityData cityData) {
                        // Uri.encode percent-escapes the city name, such as a Chinese name, so it
                        // is valid in the query.
                        return request.getWeather(server + "weather?city=" + Uri.encode(cityData.getCity()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherData>() {
                    @Override
                    public void accept(WeatherData weatherData) {
                        fragment_first_city.setText(weatherData.getCity());
                        fragment_first_weather.setText(weatherData.getWeather());
                        fragment_first_temperature.setText(weatherData.getTemperature());
                        // The application object turns the server's week value into a label and
                        // the weather text into a drawable id; FirstPageTest expects a 星期 label
                        // and, for 小雨, the rain icon.
                        fragment_first_week.setText(MyApplication.myApplication.getWeek(weatherData.getWeek()));
                        fragment_first_image.setImageResource(MyApplication.myApplication.getImage(weatherData.getWeather()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error in either request ends here, including a refused connection
                        // when no server is listening.
                        toast("天气获取失败");
                    }
                });
    }

    // 近七天（含今天）每天的路程，及本月总路程
    private void getHistory() {
        Calendar calendar = Calendar.getInstance();
        // todayDate parses to midnight at the start of today in local time; text that did not
        // match the pattern would give null here, and setTime would throw.
        calendar.setTime(DateUtils.getDateTime(MyApplication.todayDate, "yyyy-MM-dd"));
        // end is midnight at the start of tomorrow, so all of today lies inside the range.
        calendar.add(Calendar.DATE, 1);
        long end = calendar.getTimeInMillis();
        // The start is midnight six days before today: for a today of 2019-07-10 the range runs
        // from 2019-07-04 00:00 up to but not including 2019-07-11 00:00, which is seven days.
        calendar.add(Calendar.DATE, -7);
        StringBuilder history = new StringBuilder();
        List<StepNumberInfo> days = DBManager.getDbManager().getStepDays(calendar.getTimeInMillis(), end);
        // getStepDays returns null rather than an empty list when no row is in range, as
        // DBManagerTest expects.
        if (days != null) {
            for (StepNumberInfo day : days) {
                // One line per row in the order DBManager returns them, for example "2019-07-10
                // 1.00 km".
                history.append(day.getsDate()).append("  ").append(km(day.getJourney())).append(" km\n");
            }
        }
        // trim removes the last newline; with no rows the text is empty.
        fragment_first_history.setText(history.toString().trim());

        // Moves from six days ago back to today before taking the 1st; otherwise a week that
        // crosses the start of a month would pick the previous month.
        calendar.add(Calendar.DATE, 6);
        // The time stays at midnight, so the month runs from the 1st at 00:00 up to the 1st of
        // next month, for example 2019-07-01 up to 2019-08-01.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long monthStart = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        float journey = 0;
        List<StepNumberInfo> month = DBManager.getDbManager().getStepMonth(monthStart, calendar.getTimeInMillis());
        if (month != null) {
            for (StepNumberInfo day : month) {
                // Distances are in metres and are summed as a float.
                journey += day.getJourney();
            }
        }
        fragment_first_month.setText("本月：" + km(journey) + " km");
    }

    private String km(float journey) {
        // Metres to kilometres with two decimals in the default locale: 1000 gives 1.00 and 1234.5
        // gives 1.23.
        return String.format("%.2f", journey / 1000);
    }
}
