/*
 * A RelativeLayout that holds only a ViewStub for the weather layout until initWeather inflates it
 * on demand. Each constructor adds the stub through initWeatherResId. initWeather then replaces
 * the weatherContentView field, which held the stub, with the inflated view and looks up the icon
 * inside it, so weatherIcon stays null until initWeather has run.
 */
package com.ixnevex.reslib.view.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.reslib.R;

public class WeatherView extends RelativeLayout {

    protected View weatherContentView = null;
    protected NetImageView weatherIcon;

    public WeatherView(Context context) {
        super(context);
        initWeatherResId(context);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeatherResId(context);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWeatherResId(context);
    }

    protected void initWeatherResId(Context context) {
        weatherContentView = new ViewStub(context, R.layout.layout_weather);
        addView(weatherContentView);
    }

    public void initWeather() {
        // The instanceof test makes repeat calls do nothing, because after the first inflate the
        // field holds the inflated layout rather than the stub.
        if (weatherContentView != null && weatherContentView instanceof ViewStub) {
            weatherContentView = ((ViewStub) weatherContentView).inflate();
            weatherIcon = (NetImageView) Utility.findViewById(weatherContentView, R.id.weatherIcon);
        }
    }
}
