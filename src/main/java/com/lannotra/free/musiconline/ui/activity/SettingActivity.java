package com.lannotra.free.musiconline.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.SearchHistoryService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.sleep.SleepTimeDialog;
import com.lannotra.free.musiconline.ui.adapter.SettingAdapter;
import com.lannotra.free.musiconline.ui.adapter.SettingOtherAdapter;
import com.lannotra.free.musiconline.ui.adapter.SettingPlayerAdapter;
import com.lannotra.free.musiconline.ui.adapter.SettingToolAdapter;
import com.lannotra.free.musiconline.utils.MyConstants;
import com.lannotra.free.musiconline.utils.Utils;

/**
 * Settings screen: the four setting lists. SettingAdapter's sleep timer row asks for the sleep
 * dialog by broadcast, which this screen receives while it exists.
 */
public class SettingActivity extends BaseAppCompatActivity {

    private BroadcastReceiver sleepDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new SleepTimeDialog().show(getSupportFragmentManager(), "sleep_dialog");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_setting);
        setTitle(R.string.title_settings);

        setList(R.id.rvSetting, new SettingAdapter(this));
        setList(R.id.rvSettingPlayer, new SettingPlayerAdapter(this));

        SettingToolAdapter toolAdapter = new SettingToolAdapter(this);
        toolAdapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                clearData(position, ((TextView) v.findViewById(R.id.tvValues)).getText());
            }
        });
        setList(R.id.rvSettingTool, toolAdapter);

        SettingOtherAdapter otherAdapter = new SettingOtherAdapter(this);
        otherAdapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openOther(position);
            }
        });
        setList(R.id.rvSettingOther, otherAdapter);

        registerReceiver(sleepDialogReceiver, new IntentFilter(MyConstants.ACTION_SHOW_SLEEP_TIMER_DIALOG));
    }

    private void setList(int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void clearData(int position, CharSequence title) {
        switch (position) {
            case 0:
                new SearchHistoryService(this).deleteAll();
                break;
            case 1:
                new VideoService(this).deleteAllHistory();
                break;
            case 2:
                new VideoService(this).deleteAllFavorite();
                break;
            default:
                return;
        }
        sendBroadcast(new Intent(MyConstants.ACTION_REFRESH_PLAYLIST));
        Utils.showToastMessages(this, getString(R.string.setting_cleared, title));
    }

    private void openOther(int position) {
        switch (position) {
            case 0:
                Utils.rateApp(this);
                break;
            case 1:
                Utils.shareAppWithFriend(this, MyConstants.URL_MARKET + getPackageName());
                break;
            case 2:
                Utils.sendFeedback(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(sleepDialogReceiver);
        super.onDestroy();
    }
}
