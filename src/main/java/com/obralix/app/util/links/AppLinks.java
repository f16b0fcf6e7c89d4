package com.obralix.app.util.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obralix.pdfreader.R;

/**
 * The settings screen's outside links. Each one only hands an intent to another app (store,
 * mail, share sheet); nothing here reaches the network itself.
 */
public class AppLinks {

    private static final String STORE_APP = "market://details?id=";
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.message_share_app)
                + " " + STORE_WEB + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.lbl_share_app)));
    }

    public static void rateApp(Context context) {
        openStorePage(context, context.getPackageName());
    }

    // The paid edition is a separate store listing; buying happens there.
    public static void openBuyPro(Context context) {
        openStorePage(context, context.getPackageName() + ".pro");
    }

    public static void openMoreApps(Context context) {
        openUri(context, context.getString(R.string.link_more_apps),
                context.getString(R.string.link_more_apps_web));
    }

    public static void reportProblem(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.report_problem_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.report_problem_subject,
                context.getString(R.string.app_name)));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.lbl_report_problem)));
    }

    private static void openStorePage(Context context, String packageName) {
        openUri(context, STORE_APP + packageName, STORE_WEB + packageName);
    }

    // Falls back to the web page when no store app is installed.
    private static void openUri(Context context, String uri, String webUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
