/*
 * Gives every picker screen a shared start-up sequence and a static flow-finished flag. Each
 * onCreate reads the config into fields, clears the flag, and registers a single application-wide
 * receiver that sets the flag when ACTION_FINISH is sent. Subclasses override readLocalMedia,
 * which is called again after storage permission is granted.
 */
package com.yalantis.ucrop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.FunctionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picker screens: reads the "function_config" extra (a default config when it is
 * absent), and offers the permission, broadcast and media-reading helpers.
 */
public class BaseActivity extends FragmentActivity {
    public static final String ACTION_FINISH = "app.activity.finish";
    /**
     * Whether ACTION_FINISH came since the last picker screen was created. A screen stacked below
     * (created only when revealed) reads it before super.onCreate, as the broadcast came before it
     * existed.
     */
    protected static boolean flowFinished;
    /**
     * Static and registered on the application context, so exactly one receiver exists for the
     * process no matter how many screens are created.
     */
    private static BroadcastReceiver flowReceiver;

    /**
     * Filled in onCreate, so subclasses can read it only after super.onCreate.
     */
    protected FunctionConfig config;
    protected int type;
    protected boolean enablePreview;
    protected boolean enablePreviewVideo;
    protected List<LocalMedia> selectMedias = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (FunctionConfig) getIntent().getSerializableExtra("function_config");
        if (config == null) {
            config = new FunctionConfig();
        }
        type = config.getType();
        enablePreview = config.isEnablePreview();
        enablePreviewVideo = config.isPreviewVideo();
        // Cleared on each create so that a finish broadcast from an earlier flow does not close a
        // new one.
        flowFinished = false;
        // The null check keeps the receiver from being registered more than once.
        if (flowReceiver == null) {
            flowReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    flowFinished = true;
                }
            };
            getApplicationContext().registerReceiver(flowReceiver, new IntentFilter(ACTION_FINISH));
        }
    }

    /**
     * Returns true only when every permission is granted; with no arguments it returns true.
     */
    protected boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void requestPermission(int code, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Looks only at the first result and ignores the request code, so any granted request
        // leads to readLocalMedia; a denied one shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readLocalMedia();
        } else {
            Toast.makeText(this, "读取存储权限已被拒绝", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the device's media; screens that list media override it.
     */
    protected void readLocalMedia() {
    }

    /**
     * Sent system-wide, so it reaches both the static flow receiver and each screen's own
     * receiver.
     */
    protected void sendBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Puts all given actions into one filter, so a single receiver hears all of them.
     */
    protected void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerReceiver(receiver, filter);
    }
}
