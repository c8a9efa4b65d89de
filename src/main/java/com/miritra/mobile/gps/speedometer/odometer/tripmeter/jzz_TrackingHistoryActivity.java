package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs.jzz_SharedPrefs;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_adapter.jzz_HistoryAdapter;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved trips. The adapter renames and deletes in this list and stores it back.
 */
public class jzz_TrackingHistoryActivity extends AppCompatActivity {

    /**
     * Set by the adapter's "map view" item, read by HistoryMapActivity.
     */
    public static jzz_GpsSpeedometerModel selectedModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_history);
        jzz_SharedPrefs prefs = new jzz_SharedPrefs(this);
        ArrayList<jzz_GpsSpeedometerModel> historyList = new ArrayList<>();
        // A null or empty stored history shows an empty list.
        if (prefs.getHistoryList() != null && !prefs.getHistoryList().equals("")) {
            Type type = new TypeToken<List<jzz_GpsSpeedometerModel>>() {
            }.getType();
            historyList = new Gson().fromJson(prefs.getHistoryList(), type);
        }
        ListView historyListView = findViewById(R.id.historyListView);
        historyListView.setAdapter(new jzz_HistoryAdapter(this, historyList));
    }
}
