package com.obralix.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.blankj.utilcode.util.Utils;
import com.obralix.app.core.DataManager;
import com.obralix.pdfreader.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

/**
 * Starts what every screen and PDFService rest on: the data layer, pdfbox-android's resources,
 * utilcodex (its ActivityUtils follow the open screens) and the "PdfReader" notification channel
 * that PDFService posts to.
 */
public class PdfReaderApplication extends Application {

    public static final String NOTIFICATION_CHANNEL_ID = "PdfReader";

    @Override
    public void onCreate() {
        super.onCreate();
        DataManager.getInstance().init(this);
        PDFBoxResourceLoader.init(this);
        Utils.init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
