package com.obralix.app.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obralix.app.core.event.EventType;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the open file manager that a storage card came or went, so it shows the storage list anew.
 */
public class SdCardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            EventBus.getDefault().post(EventType.EVENT_SDCARD_MOUNTED);
        } else {
            EventBus.getDefault().post(EventType.EVENT_SDCARD_UNMOUNTED);
        }
    }
}
