/*
 * Tests the PDF settings screen, which setUp builds after granting storage and tearDown takes
 * through pause, stop and destroy. The click helper taps a view by id and idles the main looper,
 * so the dialogs and started intents it causes can be read at once. The tests check the shown
 * version and rows, the vertical scrolling switch kept in step with the stored preference both
 * ways, the language choice that is saved and restarts the app, and the share, rate, more-apps,
 * report and buy-pro intents.
 */
package com.obralix.app.ui.settings.activity;

import static com.obralix.app.ui.explorer.BrowseTestSupport.grantStorage;
import static com.obralix.app.ui.explorer.BrowseTestSupport.nextTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.ui.main.MainActivity;
import com.obralix.app.util.locale.LoadingDialogUtils;
import com.obralix.pdfreader.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsPDFActivityTest {

    private ActivityController<SettingsPDFActivity> controller;
    private SettingsPDFActivity activity;

    @Before
    public void setUp() throws Exception {
        grantStorage();
        controller = Robolectric.buildActivity(SettingsPDFActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Ends each test's activity through the full lifecycle rather than leaving it running into
        // the next test.
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        nextTap();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsVersionFromManifestAndTheSettingsList() {
        TextView version = activity.findViewById(R.id.tv_app_version);
        // The version line is built from the manifest's version name, so this text changes with
        // it.
        assertEquals("PDF Reader Version 1.0", version.getText().toString());
        assertTrue(activity.findViewById(R.id.ll_language).isShown());
        // The ad stand-in shows no ads, so there is nothing to buy off.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_buy_pro).getVisibility());
    }

    @Test
    public void scrollingSwitchFollowsTheViewersPreference() {
        Switch vertical = activity.findViewById(R.id.switch_toggle_vetical_scrolling);
        // The switch starts checked, so the stored default is vertical scrolling.
        assertTrue(vertical.isChecked());

        // Tapping the whole row, not the switch, flips both the stored preference and the switch.
        click(R.id.ll_scroll_pdf_setting);
        assertFalse(DataManager.getInstance().getPreferences().isVerticalScrolling());
        assertFalse(vertical.isChecked());

        // Setting the switch directly must write the preference back, so the switch's own change
        // handler stores the value.
        vertical.setChecked(true);
        assertTrue(DataManager.getInstance().getPreferences().isVerticalScrolling());

        // The viewer changes the mode and tells the open screens.
        DataManager.getInstance().getPreferences().setVerticalScrolling(false);
        // No looper idle follows the post, so the screen must update the switch while the event is
        // delivered.
        EventBus.getDefault().post(EventType.EVENT_UPDATE_VERTICAL_SCROLLING_PDF);
        assertFalse(vertical.isChecked());
    }

    @Test
    public void chosenLanguageIsSavedAndTheAppStartsAgainInItThenInTheDevicesOwn() {
        click(R.id.ll_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = dialog.getListView();
        // The chooser's list is expected to hold French at position 3; a change in the language
        // order breaks this index.
        int french = 3;
        assertEquals("Français", languages.getAdapter().getItem(french).toString());
        // Clicks through the list with a row view from its adapter, the same way a user tap
        // reaches the dialog's item listener.
        languages.performItemClick(languages.getAdapter().getView(french, null, languages), french, french);

        assertEquals("fr", LoadingDialogUtils.getLocale(activity));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task so no screen built in the old language stays open.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // An activity built after saving must take the saved language from its resources
        // configuration.
        ActivityController<SettingsPDFActivity> again = Robolectric.buildActivity(SettingsPDFActivity.class).setup();
        assertEquals("fr", again.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        again.pause().stop().destroy();

        click(R.id.ll_language);
        languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 0 clears the saved code to "", and the next activity falls back to the device
        // locale, which is Locale.US here.
        languages.performItemClick(languages.getAdapter().getView(0, null, languages), 0, 0);
        assertEquals("", LoadingDialogUtils.getLocale(activity));
        ActivityController<SettingsPDFActivity> device = Robolectric.buildActivity(SettingsPDFActivity.class).setup();
        assertEquals(Locale.US, device.get().getResources().getConfiguration().getLocales().get(0));
        device.pause().stop().destroy();
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        click(R.id.ll_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share action wraps an ACTION_SEND intent in a chooser, so the real intent is read
        // from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.obralix.pdfreader"));
    }

    @Test
    public void rateMoreAppsReportAndBuyProStartTheirIntents() {
        // Each tap is checked right after it, since getNextStartedActivity takes the started
        // intents in order.
        click(R.id.ll_rate_us);
        assertEquals("market://details?id=com.obralix.pdfreader",
                shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.ll_more_apps);
        assertEquals("market://search?q=pub:Obralix", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.ll_report_problem);
        // The report intent comes wrapped in a chooser too, and must be an ACTION_SENDTO to a
        // mailto address.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        click(R.id.ll_buy_pro);
        assertEquals("market://details?id=com.obralix.pdfreader.pro",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
