/*
 * Static helpers behind mail alerts: they send outgoing HTML mail over SMTP, signing in with
 * either a password or a Google OAuth token from the device's account store, and decide whether an
 * alert may fire by reading preferences, weekday flags and a daily time window. Other helpers
 * build the intents that open a mail or SMS client, list launchable apps for a client picker, post
 * the status-bar notification and route popups either to PopupActivity or to a broadcast.
 * sendEmail feeds sendEmailWithRecipients, which fills in a missing host, opens a connected
 * transport, builds the message and closes the transport after the send attempt.
 * isDoNotDisturbActive builds on isWithinSchedule, which in turn relies on matchesDayFlag.
 */
package com.pelnozo.ooolib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.pelnozo.ooolib.activity.ClientActivity;
import com.pelnozo.ooolib.activity.PopupActivity;
import com.pelnozo.ooolib.exchange.EwsClient;
import com.pelnozo.ooolib.fragment.PopupNotificationModel;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.DayFlags;
import com.pelnozo.ooolib.provider.ServerPresets;
import com.pelnozo.ooolib.service.OooServiceStarter;
import com.sun.mail.smtp.SMTPTransport;
import com.sun.mail.util.BASE64EncoderStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.activation.DataHandler;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MailUtils {
    /**
     * Length of the free-version hold-back window in shouldShowPopup: two hours, which is
     * 7,200,000 ms, compared against elapsedRealtime minus the stored start time.
     */
    private static long LITE_WINDOW_MILLIS = AlarmManager.INTERVAL_HOUR * 2;
    private static final String LOG_TAG = MailUtils.class.getName();


    /**
     * Builds, shows and returns a dialog whose only button is OK; its listener does nothing, so a
     * tap simply closes the dialog. It needs a live Activity and, like any dialog, must be shown
     * on the UI thread.
     */
    public static AlertDialog showAlertDialog(Activity activity, String title, String message) {
        // Configure dialog
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.ok), new NoOpDialogClickListener());
        dialog.show();
        return dialog;
    }


    /**
     * Fallback table for clients whose package has no launch intent: it matches the lowercased
     * package name by substring and returns an explicit ACTION_MAIN component of a known mail app.
     * It returns null for a null name or when no entry matches, and buildEmailIntent then falls
     * back to a plain-text send chooser.
     */
    private static Intent findKnownMailIntent(String packageName) {
        // Look up known device problem packages
        Intent mailIntent = null;

        if (packageName != null) {
            mailIntent = new Intent();
            if (packageName.toLowerCase(Locale.getDefault()).contains("")) {
                mailIntent.setAction(Intent.ACTION_MAIN);
                mailIntent.setComponent(new ComponentName("com.yahoo.mobile.client.android.mail", "com.yahoo.mobile.client.android.mail.activity.MainActivity"));
            } else if (packageName.toLowerCase(Locale.getDefault()).contains("google")) {
                mailIntent.setAction(Intent.ACTION_MAIN);
                mailIntent.setComponent(new ComponentName("com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail"));
            } else if (packageName.toLowerCase(Locale.getDefault()).contains("")) {
                mailIntent.setAction(Intent.ACTION_MAIN);
                mailIntent.setComponent(new ComponentName("", "com.fsck.k9.activity.Accounts"));
            } else {
                // Failed to identify
                mailIntent = null;
            }
        }

        return mailIntent;
    }


    // Prepare a transport object with login credentials
    private static SMTPTransport openSmtpTransport(Session session, String host, int port, String userName, String password) throws MessagingException {
        // Setup SMTP transport with login credentials
        SMTPTransport t = new SMTPTransport(session, null);
        // No password is passed to connect here; the credentials travel in the raw command issued
        // below.
        t.connect(host, port, userName, null);
        byte[] ba = BASE64EncoderStream.encode(String.format("", userName, password).getBytes());
        String response = "" + new String(ba);
        try {
            // 235 is the SMTP reply code for a successful login; any other reply throws, and the
            // connection is closed before rethrowing so a failed login does not leave it open.
            t.issueCommand(response, 235);
        } catch (MessagingException e) {
            t.close();
            throw e;
        }
        return t;
    }


    /**
     * Expresses a notification-stream volume step as a whole percentage of that stream's maximum,
     * truncating rather than rounding: volume 5 of a maximum of 7 gives 71.428..., so the result
     * is "71%". max is a double so the division keeps its fraction.
     */
    public static String formatVolumePercent(Context context, int volume) {
        AudioManager myAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        double max = myAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        double percent = (volume / max) * 100;
        String percentStr = Double.toString(percent);
        // Everything from the decimal point on is cut off, which is what makes the result
        // truncate.
        percentStr = percentStr.substring(0, percentStr.indexOf("."));
        percentStr += "%";
        return percentStr;
    }


    /**
     * Collects one ResolveInfo per package for a client picker: first the apps that accept
     * message/rfc822 content, then every launcher app not already listed, so mail handlers come
     * first. The two package names seeded below never appear. With addNoneOption a placeholder
     * whose package name is "None" goes to index 0, and buildEmailIntent reads that name as a
     * request for the app's own chooser.
     */
    public static List listMailApps(Context context, boolean addNoneOption) {

        ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        Intent emailIntent = new Intent();
        emailIntent.setType("message/rfc822");
        PackageManager pm = context.getPackageManager();


        // Test for those who can handle mail type intents
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        // Used as a set of package names already taken; the stored value is never read.
        Hashtable<String, Object> packages = new Hashtable<String, Object>();
        packages.put("com.hermes.enotify", 1);
        packages.put("com.hermes.enotifylite", 1);
        if (resInfo != null) {
            for (ResolveInfo res : resInfo) {
                if (!packages.containsKey(res.activityInfo.packageName)) {
                    packages.put(res.activityInfo.packageName, 1);
                    apps.add(res);
                }
            }
        }
        // Query for all activities which can be launched from the launcher dialog
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchableActivities = pm.queryIntentActivities(intent, 0);
        if (launchableActivities != null) {
            for (ResolveInfo res : launchableActivities) {
                if (!packages.containsKey(res.activityInfo.applicationInfo.packageName)) {
                    packages.put(res.activityInfo.packageName, 1);
                    apps.add(res);
                }
            }
        }
        if (addNoneOption) {
            // Add a "none" option
            ResolveInfo dummy = new ResolveInfo();
            dummy.activityInfo = new ActivityInfo();
            dummy.activityInfo.packageName = "None";
            apps.add(0, dummy);
        }
        return apps;
    }


    /**
     * Fresh session for the OAuth path: STARTTLS is enabled and required, and SASL is off because
     * openSmtpTransport sends its own authentication command.
     */
    private static Session createTlsSession() {
        Properties props = new Properties();
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.starttls.required", "true");
        props.put("mail.smtp.sasl.enable", "false");
        return Session.getInstance(props);
    }


    /**
     * Password session: writes host, credentials, port and timeouts (5000 ms for reads, 1500 ms
     * for connecting) into the JVM system properties, then asks for the default session. JavaMail
     * creates the default session on its first call and hands back that same object afterwards, so
     * it keeps the properties it was created with.
     */
    private static Session createAuthSession(String host, int port, String username, String password, boolean useTlsPolicy) {
        String useTls = useTlsPolicy ? "true" : "false";
        Properties props = System.getProperties();
        props.put("mail.smtp.starttls.enable", useTls);
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.user", username);
        props.put("mail.smtp.password", password);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.timeout", 5000);
        props.put("mail.smtp.connectiontimeout", 1500);

        return Session.getDefaultInstance(props, null);
    }


    /**
     * Picks the transport by port, treating exactly "465" as the secure case and any other, null
     * or empty port as the plain one, then connects with the given credentials.
     */
    private static Transport connectTransport(
            Session session,
            String host,
            String username,
            String password,
            String port) throws MessagingException {

        Transport transport = null;
        boolean secure = !TextUtils.isEmpty(port) && port.equals("465");
        if (secure) {
            transport = session.getTransport("");
        }
        else {
            transport = session.getTransport("");
        }
        transport.connect(host, username, password);
        return transport;
    }


    /**
     * Broadcasts AppConfig.stopPlayIntent so any receiver registered for that action can react.
     */
    public static void broadcastStopPlay(Context context) {
        Intent intent = new Intent();
        intent.setAction(AppConfig.stopPlayIntent);
        context.sendBroadcast(intent);
    }


    /**
     * Starts whatever buildEmailIntent chooses; any failure, such as no activity able to handle
     * the intent, is logged and swallowed, so callers never see an exception.
     */
    public static void launchEmailApp(Context context, int accountId, String emailClient) {
        try {
            context.startActivity(buildEmailIntent(context, accountId, emailClient));
        } catch (Exception ex) {
            Logger.error(LOG_TAG, "Cannot launch email app: " + ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Reads the LED preference, false when never set, and hands off to postNotification;
     * ledDefault separately controls default sound and vibration.
     */
    public static void showNotification(
            Context context,
            int serverId,
            String tickerText,
            String from,
            String subject,
            boolean ledDefault,
            PendingIntent pi) {

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean ledNotification = mPrefs.getBoolean("", false);
        postNotification(
                context,
                serverId,
                tickerText,
                from,
                subject,
                ledNotification,
                ledDefault,
                pi);

    }


    /**
     * Builds the status-bar notification with the legacy Notification fields. Every call uses id
     * 32, so a new mail replaces the previous notification instead of stacking beside it.
     */
    public static void postNotification(
            Context context,
            int serverId,
            String tickerText,
            String from,
            String subject,
            boolean ledNotification,
            boolean ledDefault,
            PendingIntent pi) {

        // Get a handle to the system notification manager
        NotificationManager nm = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
        // Instantiate the notification
        Notification n = new Notification(DrawableIds.ic_launcher, tickerText, System.currentTimeMillis());
        // The title is the app's string, with ": sender" appended when a sender is known.
        String contentTitle = context.getString(StringResources.email_notification_title);

        if (!TextUtils.isEmpty(from)) {
            contentTitle += ": " + from;
        }
        String contentText = subject;

        if (TextUtils.isEmpty(contentText)) {
            contentText = "(no subject)";
        }
        // Auto-cancel removes the notification once the user taps it and pi fires.
        n.flags = Notification.FLAG_AUTO_CANCEL;

        if (ledNotification) {
            n.flags |= Notification.FLAG_SHOW_LIGHTS;
            // Opaque green light, on for 1000 ms and off for 300 ms.
            n.ledARGB = 0xFF00FF00;
            n.ledOnMS = 1000;
            n.ledOffMS = 300;
        }

        // Without ledDefault, defaults stays 0, so no default sound or vibration is added.
        if (ledDefault) {
            n.defaults = Notification.DEFAULT_SOUND;
            n.defaults |= Notification.DEFAULT_VIBRATE;
        }

        n.setLatestEventInfo(context, contentTitle, contentText, pi);
        nm.notify(32, n);
    }


    /**
     * Single-recipient form: wraps to in a one-item list with an empty CC list and delegates, so
     * host defaults, the choice of sign-in and all errors come from sendEmailWithRecipients.
     */
    public static void sendEmail(
            Context context,
            int accountType,
            String host,
            String port,
            boolean useTls,
            String username,
            String password,
            String from,
            String to,
            String subject,
            String content) throws MessagingException {

        ArrayList toRecipients = new ArrayList();
        toRecipients.add(to);
        ArrayList ccRecipients = new ArrayList();
        sendEmailWithRecipients(context, accountType, host, port, useTls, username, password, from, toRecipients, ccRecipients, subject, content);
    }


    /**
     * Sends one HTML mail. The steps run in this order: fill in a missing host, wrap the body in
     * an HTML page, open a connected transport, build the message, send it to every TO and CC
     * address, and close the transport even when sending throws. Any failure while connecting,
     * including a port that is not a number, surfaces as a MessagingException that keeps the
     * original as its cause.
     */
    private static void sendEmailWithRecipients(
            Context context,
            int accountType,
            String host,
            String port,
            boolean useTls,
            String username,
            String password,
            String from,
            List toRecipients,
            List ccRecipients,
            String subject,
            String content) throws MessagingException {

        // Test for empty host and provide defaults
        if (TextUtils.isEmpty(host)) {
            // These account types get no preset lookup, so an empty host means the mail is dropped
            // with only a log line and no exception.
            if (accountType == 7 || accountType == 0) {
                Logger.info(LOG_TAG, "Cannot send: Account has no SMTP details");
                return;
            }
            else {
                // Use defaults
                host = ServerPresets.getDefaultSmtpHost(accountType);
                port = ServerPresets.getDefaultSmtpPort(accountType);
            }
        }
        // content goes between the body tags without escaping, so any markup in it stays markup.
        content = "<html><head></head><body>" + content + "</body></html>";
        DataHandler dh = new DataHandler(new javax.mail.util.ByteArrayDataSource("".getBytes(), "text/html"));
        Session session = null;
        Transport transport = null;
        // Try connecting using oAuth
        if (TextUtils.isEmpty(password) && accountType == 1) {
            try {
                String accessToken = getGoogleAuthToken(context, username);
                if (TextUtils.isEmpty(accessToken)) {
                    throw new MessagingException("no OAuth access token available on device");
                }
                session = createTlsSession();
                transport = openSmtpTransport(session, host, Integer.parseInt(port), username, accessToken);
            } catch (Exception e) {
                e.printStackTrace();
                throw new MessagingException(e.getMessage(), e);
            }
        } else {
            // Connect using traditional smtp
            try {
                session = createAuthSession(host, Integer.parseInt(port), username, password, useTls);
                transport = connectTransport(session, host, username, password, port);
            } catch (Exception e) {
                e.printStackTrace();
                throw new MessagingException(e.getMessage(), e);
            }
        }
        // The message is bound to whichever session the branch above opened.
        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(from));
        msg.setDataHandler(dh);
        MimeMultipart mp = new MimeMultipart();
        // Add recipient
        for (Object to: toRecipients) {
            msg.addRecipient(RecipientType.TO, new InternetAddress((String) to));
        }
        // Add CC
        for (Object cc: ccRecipients) {
            msg.addRecipient(RecipientType.CC, new InternetAddress((String) cc));
        }
        msg.setSubject(subject);
        msg.setContent(mp, "text/html; charset=utf-8");
        // setText runs after setContent, so the message body ends up as the wrapped HTML encoded
        // as UTF-8.
        msg.setText(content, "utf-8", "html");
        try {
            // getAllRecipients returns both the TO and the CC addresses added above, so both lists
            // are delivered in one send.
            transport.sendMessage(msg, msg.getAllRecipients());
        } finally {
            // Closing in finally releases the connection even when sendMessage throws; the
            // exception still propagates.
            transport.close();
        }
    }


    /**
     * Routes a popup request: while ClientActivity is not on screen it opens PopupActivity in a
     * new task; otherwise it broadcasts AppConfig.popupIntent carrying the same extras so the
     * visible screen can handle it.
     */
    public static void showPopup(
            Context context,
            String fromAddr,
            String replyToAddr,
            String emailText,
            int accountId,
            String emailClient,
            int popupType) {

        Intent intent = new Intent();
        intent.putExtras(buildPopupExtras(context, fromAddr, replyToAddr, emailText, accountId, emailClient, popupType));
        if(shouldUsePopupActivity()){
            intent.setComponent(new ComponentName(context, PopupActivity.class));
            // NEW_TASK lets startActivity run from a context that is not an Activity, such as a
            // service or a receiver.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            intent.setAction(AppConfig.popupIntent);
            context.sendBroadcast(intent);
        }
    }


    /**
     * Same routing as showPopup, with the model added as a parcelable under "model" so the
     * receiver also gets the prepared content.
     */
    public static void showPopupWithModel(
            Context context,
            String fromAddr,
            String replyToAddr,
            String emailText,
            int accountId,
            String emailClient,
            int popupType,
            PopupNotificationModel popupModel) {

        Intent intent = new Intent();
        Bundle b = buildPopupExtras(context, fromAddr, replyToAddr, emailText, accountId, emailClient, popupType);
        b.putParcelable("model", popupModel);
        intent.putExtras(b);
        if(shouldUsePopupActivity()){
            intent.setComponent(new ComponentName(context, PopupActivity.class));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            intent.setAction(AppConfig.popupIntent);
            context.sendBroadcast(intent);
        }
    }


    /**
     * Turns HTML into plain text with Jsoup, which drops tags and collapses whitespace, so
     * "<p>Hi</p><p>there</p>" becomes "Hi there", then sends it through the given EwsClient.
     */
    public static void deliverPlainText(
            EwsClient client,
            String to,
            String subject,
            String htmlBody) {

        Document document = Jsoup.parse(htmlBody);
        String messageBodyStr = document.text();
        client.sendMail(to, subject, messageBodyStr);
    }

    /**
     * && binds tighter than ||, so the second mode matters only when the first is -1: (1, -1)
     * gives true, (-1, 0) true, (-1, -1) false and (0, 1) false.
     */
    public static boolean isAlertEnabled(int defaultPopupMode, int overridePopupMode) {
        // Mode 1 enables; mode -1 enables unless the second mode is -1 too
        return defaultPopupMode == 1 || defaultPopupMode == -1 && overridePopupMode != -1;
    }


    /**
     * Tests the current local time against a daily window given in hours and minutes, after first
     * requiring that today's weekday is set in alertDays. Times become seconds since midnight,
     * both ends are inclusive and the seconds of the current time are ignored. A window whose
     * start lies after its end is read as running past midnight.
     */
    public static boolean isWithinSchedule(int startHour, int startMin, int endHour, int endMin, int alertDays) {
        boolean withinSchedule = false;
        Logger.debug(LOG_TAG, "Schedule: Start Hour: " + startHour + ", StartMin: " + startMin + " - End Hour: " + endHour + ", End Min: " + endMin);
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        boolean isAlertDay = matchesDayFlag(alertDays, dayOfWeek);

        if (!isAlertDay) {
            Logger.debug(LOG_TAG, "Alert day does not match: Current Day: " + dayOfWeek);
            return false;
        }
        // For example 7:03 gives 7*3600 + 3*60 = 25380 and 18:10 gives 65400; a current time of
        // 12:00, which is 43200, lies between them.
        int mStartTime = (startHour * 60 * 60) + (startMin * 60);
        int mEndTime = (endHour * 60 * 60) + (endMin * 60);
        // Does the alert time fit within one day
        boolean oneDaySpan = mStartTime <= mEndTime;
        Time now = new Time();
        now.setToNow();
        Logger.debug(LOG_TAG, "Schedule: Hour Now: " + now.hour + ", Min Now: " + now.minute);
        int mCurTime = (now.hour * 60 * 60) + (now.minute * 60);

        if (oneDaySpan) {
            // Range is within one day i.e. 7:03am - 6:10pm
            Logger.debug(LOG_TAG, "Schedule: One Day Span: currTime: " + mCurTime + ", startTime: " + mStartTime + ", endTime: " + mEndTime);

            if (mCurTime >= mStartTime && mCurTime <= mEndTime) {
                withinSchedule = true;
            } else {
                withinSchedule = false;
            }
        } else {
            // Range spans two days i.e. 10:19pm - 6:03am
            int mNextDayEndTime = 86400 + mEndTime;
            Logger.debug(LOG_TAG, "Schedule: Two Day Span: currTime: " + mCurTime + ", startTime: " + mStartTime + ", endTime: " + mNextDayEndTime);

            if (mCurTime >= mStartTime && mCurTime <= mNextDayEndTime) {
                withinSchedule = true;
            } else {
                // Times after midnight are shifted by one day: 5:00 becomes 18000 + 86400 =
                // 104400, inside the window, while 12:00 becomes 129600, outside it. The weekday
                // test above uses the day it is now, not the day on which the window began.
                mCurTime = mCurTime + 86400;
                if (mCurTime >= mStartTime && mCurTime <= mNextDayEndTime) {
                    withinSchedule = true;
                } else {
                    withinSchedule = false;
                }
            }
        }
        return withinSchedule;
    }

    /**
     * Validated callers get isAlertEnabled unchanged. Otherwise a stored flag, once true, allows
     * popups. In the free version, while that flag is still false, popups are held back until the
     * window has passed since the stored start time, measured on elapsedRealtime; when the window
     * ends or a reboot is detected the flag is stored as true. With no stored start time it reads
     * 0, so the window counts from boot. Outside the free version an unset flag means no popup.
     */
    public static boolean shouldShowPopup(Context context, boolean isValidated, boolean isAlertEnabled) {
        boolean showPopup = false;
        if (isValidated) {
            showPopup = isAlertEnabled;
        } else {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean show = mPrefs.getBoolean("show_popup_nofications", false);
            if (show) {
                showPopup = true;
            } else {
                if (AppConfig.isFreeVersion) {
                    // Lite version holds popups back for the window (7200000 ms = 2 hrs)
                    boolean showLite = true;
                    long startTime = mPrefs.getLong("show_popup_nofications_time", 0);
                    final long NOW = SystemClock.elapsedRealtime();

                    // elapsedRealtime restarts at boot, so a start time larger than now means the
                    // device rebooted after it was stored; the start time is reset to 0 and the
                    // popup is shown.
                    if (startTime > NOW) {
                        // Handle reboots, i.e. if startTime is greater than elapsed time since boot
                        Logger.debug(LOG_TAG, "Show popup: device rebooted");
                        mPrefs.edit().putLong("show_popup_nofications_time", 0).commit();
                        mPrefs.edit().putBoolean("show_popup_nofications", true).commit();
                    } else if (NOW - startTime > LITE_WINDOW_MILLIS) {
                        // Lite window expired
                        Logger.debug(LOG_TAG, "Show popup: lite version window expired");
                        mPrefs.edit().putBoolean("show_popup_nofications", true).commit();
                    }
                    else {
                        // Within two hour window
                        Logger.debug(LOG_TAG, "Show popup: not showing lite version within window");
                        showLite = false;
                    }
                    showPopup = showLite;
                }
            }
        }
        return showPopup;
    }

    /**
     * Returns true only when do-not-disturb is enabled and the current day and time fall inside
     * its stored window, meaning alerts should be held back. Missing times default to 0 and days
     * to all, so an enabled rule with no stored window covers just the minute 00:00 each day.
     */
    public static boolean isDoNotDisturbActive(SharedPreferences sharedPreferences) {
        boolean isWithinSchedule = false;
        boolean enableDoNotDisturb = sharedPreferences.getBoolean("enable_do_not_disturb", false);

        if (!enableDoNotDisturb) {
            Log.i(LOG_TAG, "Do not distrub: off, alerts okay");
        }
        else {
            // Test for Do Not Disturb period
            int startHour = sharedPreferences.getInt("do_not_disturb_start_hour", 0);
            int startMin = sharedPreferences.getInt("do_not_disturb_start_min", 0);
            int endHour = sharedPreferences.getInt("do_not_disturb_end_hour", 0);
            int endMin = sharedPreferences.getInt("do_not_disturb_end_min", 0);
            int days = sharedPreferences.getInt("do_not_disturb_days", DayFlags.ALL_DAYS);
            isWithinSchedule = isWithinSchedule(startHour, startMin, endHour, endMin, days);

            if (isWithinSchedule) {
                Logger.info(LOG_TAG, "Do not disturb: No alert processing");
            }
            else {
                Log.i(LOG_TAG, "Do not disturb: Alerts okay");
            }
        }
        return isWithinSchedule;
    }

    /**
     * Compares numbers by digits only. A single leading 0 or 1 is dropped from the incoming
     * number, and what remains must appear anywhere inside the alert number. For example alert "+1
     * (555) 123-4567" becomes 15551234567 and incoming "1-555-123-4567" becomes 5551234567, which
     * it contains, so the result is true. An empty number on either side gives false, as does an
     * incoming number of just "0" or "1".
     */
    public static boolean phoneNumberMatches(String alertNumber, String incomingNumber) {
        boolean match = false;
        if (!TextUtils.isEmpty(alertNumber) && !TextUtils.isEmpty(incomingNumber)) {
            alertNumber = alertNumber.replaceAll("[^0-9]", "");
            incomingNumber = incomingNumber.replaceAll("[^0-9]", "");
            boolean incomingNumberFirstDigitZeroOrOne = incomingNumber.startsWith("0") || incomingNumber.startsWith("1");
            if (incomingNumberFirstDigitZeroOrOne) {
                incomingNumber = incomingNumber.substring(1, incomingNumber.length());
            }
            match = !TextUtils.isEmpty(incomingNumber) && alertNumber.contains(incomingNumber);
        }
        return match;
    }


    /**
     * Picks the intent that opens a mail app for an alert. "generic" gives a plain-text
     * ACTION_SEND chooser; any other package name tries its launch intent, then the known-app
     * table, then that same chooser, so the result is never null. An empty name or "None", matched
     * case-sensitively here, opens ClientActivity carrying the account id.
     */
    public static Intent buildEmailIntent(Context context, int accountId, String emailClient){
        Intent startIntent = null;
        // Launch email client app that sent the message
        if (!TextUtils.isEmpty(emailClient) && !emailClient.equals("None")) {
            // Use selected client
            if (emailClient.equals("generic")) {
                startIntent = new Intent(android.content.Intent.ACTION_SEND);
                startIntent.setType("plain/text");
                Logger.info(LOG_TAG, "Email app: generic chooser");
            } else {
                startIntent = context.getPackageManager().getLaunchIntentForPackage(emailClient);
                if (startIntent == null) {
                    Logger.warn(LOG_TAG, "Defective Device: no intent registered for package: " + emailClient);

                    startIntent = findKnownMailIntent(emailClient);
                    if (startIntent != null) {
                        Logger.warn(LOG_TAG, "Found in defective device DB: " + emailClient);
                    } else {
                        // If user is ever stuck use generic chooser
                        Logger.warn(LOG_TAG, "No entry in defective device DB, contact support to add: " + emailClient);
                        startIntent = new Intent(android.content.Intent.ACTION_SEND);
                        startIntent.setType("plain/text");
                    }
                } else {
                    Logger.info(LOG_TAG, "Email app launch intent found: package = " + emailClient);
                }
            }
        } else {
            // Use the app's own client chooser
            startIntent = new Intent();
            startIntent.putExtra("", accountId);
            startIntent.setComponent(new ComponentName(context, ClientActivity.class));
            Logger.info(LOG_TAG, "Email app: chooser");
        }
        return startIntent;
    }


    /**
     * Packs the popup fields under the fixed keys read by the popup screen or broadcast receiver;
     * emailText is stored under "subject".
     */
    private static Bundle buildPopupExtras(
            Context context,
            String fromAddr,
            String replyToAddr,
            String emailText,
            int accountId,
            String emailClient,
            int popupType) {

        Bundle bundle = new Bundle();
        bundle.putString("sender", fromAddr);
        bundle.putString("reply_to", replyToAddr);
        bundle.putString("subject", emailText);
        bundle.putString("emailClientPackage", emailClient);
        bundle.putInt("accountId", accountId);
        bundle.putInt("type", popupType);

        return bundle;
    }


    /**
     * Returns the installed app's display label, or null when context is null or the package is
     * not installed; the not-found exception is swallowed.
     */
    public static String getAppLabel(Context context, String pkg) {
        String label = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo(pkg, 0);
            } catch (final PackageManager.NameNotFoundException e) {
            }
            CharSequence txt = null;
            if (info != null) {
                txt = pm.getApplicationLabel(info);
            }
            label = (String) txt;
        }
        return label;
    }


    /**
     * Same shape as listMailApps, but the first pass takes launcher apps whose package name
     * contains "mms" or "sms" in any letter case, so those lead the list, and the second pass adds
     * every other launcher app once.
     */
    public static List listSmsApps(Context context, boolean addNoneOption) {

        ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        PackageManager pm = context.getPackageManager();
        // Query for all activities which can be launched from the launcher dialog
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchableActivities = pm.queryIntentActivities(intent, 0);
        // Test for packages that have "mms" or "sms" in their names
        Hashtable<String, Object> packages = new Hashtable<String, Object>();
        packages.put("com.hermes.enotify", 1);
        packages.put("com.hermes.enotifylite", 1);
        if (launchableActivities != null) {
            for (ResolveInfo res : launchableActivities) {
                String appName = res.activityInfo.packageName;
                if (!TextUtils.isEmpty(appName) &&
                        ((appName.toLowerCase(Locale.getDefault()).contains("mms")) ||
                        (appName.toLowerCase(Locale.getDefault()).contains("sms")))) {
                    if (!packages.containsKey(res.activityInfo.packageName)) {
                        packages.put(res.activityInfo.packageName, 1);
                        apps.add(res);
                    }
                }
            }
        }
        // Add all others
        if (launchableActivities != null) {
            for (ResolveInfo res : launchableActivities) {
                if (!packages.containsKey(res.activityInfo.applicationInfo.packageName)) {
                    packages.put(res.activityInfo.packageName, 1);
                    apps.add(res);
                }
            }
        }
        if (addNoneOption) {
            // Add a "none" option
            ResolveInfo dummy = new ResolveInfo();
            dummy.activityInfo = new ActivityInfo();
            dummy.activityInfo.packageName = "None";
            apps.add(0, dummy);
        }
        return apps;
    }


    public static void broadcastRefresh(Context context) {
        Intent cb = new Intent();
        cb.setAction(AppConfig.accountChangeIntent);
        context.sendBroadcast(cb);
    }


    /**
     * Reads a static flag on ClientActivity; while that screen is visible, popups travel by
     * broadcast instead of opening a new activity.
     */
    private static boolean shouldUsePopupActivity(){
        return !ClientActivity.isVisible;
    }

    /**
     * Maps a Calendar weekday, SUNDAY through SATURDAY, to its DayFlags bit and tests that bit in
     * the mask; for example Calendar.FRIDAY with a mask holding DayFlags.FRIDAY gives true. Any
     * other value, such as 0, gives false.
     */
    public static boolean matchesDayFlag(int alertDaysFlag, int dayOfWeek) {
        boolean matches = false;
        switch (dayOfWeek) {
            case Calendar.MONDAY: {
                if ((alertDaysFlag & DayFlags.MONDAY) == DayFlags.MONDAY) {
                    matches = true;
                }
                break;
            }
            case Calendar.TUESDAY: {
                if ((alertDaysFlag & DayFlags.TUESDAY) == DayFlags.TUESDAY) {
                    matches = true;
                }
                break;
            }
            case Calendar.WEDNESDAY: {
                if ((alertDaysFlag & DayFlags.WEDNESDAY) == DayFlags.WEDNESDAY) {
                    matches = true;
                }
                break;
            }
            case Calendar.THURSDAY: {
                if ((alertDaysFlag & DayFlags.THURSDAY) == DayFlags.THURSDAY) {
                    matches = true;
                }
                break;
            }
            case Calendar.FRIDAY: {
                if ((alertDaysFlag & DayFlags.FRIDAY) == DayFlags.FRIDAY) {
                    matches = true;
                }
                break;
            }
            case Calendar.SATURDAY: {
                if ((alertDaysFlag & DayFlags.SATURDAY) == DayFlags.SATURDAY) {
                    matches = true;
                }
                break;
            }
            case Calendar.SUNDAY: {
                if ((alertDaysFlag & DayFlags.SUNDAY) == DayFlags.SUNDAY) {
                    matches = true;
                }
                break;
            }
        }
        return matches;
    }

    /**
     * An enabled override returns defaultValue directly; otherwise the stored preference decides,
     * and it is true when never set.
     */
    public static boolean shouldShowSystemTray(Context context, boolean overrideEnabled, boolean defaultValue) {
        boolean showSystemTray = false;
        if (!overrideEnabled) {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            showSystemTray = mPrefs.getBoolean("show_system_tray_notifications", true);
        }
        else {
            showSystemTray = defaultValue;
        }
        return showSystemTray;
    }

    /**
     * Sends the ping action as an explicit broadcast to OooServiceStarter in this package, so only
     * that receiver gets it.
     */
    public static void restartService(Context context) {
        // Send ping to OoO service
        Intent intent = new Intent();
        intent.setAction(AppConfig.pingIntent);
        intent.setComponent(new ComponentName(context.getPackageName(), OooServiceStarter.class.getName()));
        context.sendBroadcast(intent);
    }


    /**
     * Like launchEmailApp but built through buildClientIntent; failures are logged, not thrown.
     */
    public static void launchEmailIntent(Context context, String appPackage) {
        try {
            context.startActivity(buildClientIntent(context, appPackage));
        } catch (Exception ex) {
            Logger.error(LOG_TAG, "Cannot launch email app: " + ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Unlike buildEmailIntent it matches "None" in any letter case and has no fallback, so it
     * returns null for a package without a launch intent, and its chooser branch passes the SMS
     * type instead of an account id.
     */
    public static Intent buildClientIntent(Context context, String emailClient) {
        Intent startIntent = null;

        // Launch email client app that sent the message
        if (!TextUtils.isEmpty(emailClient) && !emailClient.equalsIgnoreCase("None")) {
            // Use selected client
            if (emailClient.equals("generic")) {
                startIntent = new Intent(android.content.Intent.ACTION_SEND);
                startIntent.setType("plain/text");
            } else {
                startIntent = context.getPackageManager().getLaunchIntentForPackage(emailClient);
            }
        } else {
            // Use the app's own client chooser
            startIntent = new Intent();
            startIntent.putExtra(ClientActivity.typeKey, ClientActivity.typeSms);
            startIntent.setComponent(new ComponentName(context, ClientActivity.class));
        }
        return startIntent;
    }


    /**
     * Takes the first Google account whose name equals fromEmail or, for a bare user name, starts
     * with it plus "@", and blocks until an OAuth2 token for the mail scope arrives.
     * blockingGetAuthToken waits on the account service, so this must not run on the main thread.
     * Cancellation, authenticator and I/O failures are logged and leave the empty string, which
     * sendEmailWithRecipients treats as having no token.
     */
    public static String getGoogleAuthToken(final Context context, String fromEmail) {
        String accessToken = "";
        AccountManager mgr = AccountManager.get(context);
        Account[] accts = mgr.getAccountsByType("com.google");
        Account acct = null;
        if (accts != null) {
            for (Account account : accts) {
                if (!TextUtils.isEmpty(account.name) &&
                        (account.name.equals(fromEmail) || account.name.startsWith(fromEmail + "@"))) {
                    acct = account;
                    break;
                }
            }
        }
        try {
            accessToken = mgr.blockingGetAuthToken(acct, "oauth2:https://mail.google.com/", false);
        } catch (OperationCanceledException e) {
            Log.e(LOG_TAG, "OperationCanceledException: " + e.getMessage());
        } catch (AuthenticatorException e) {
            Log.e(LOG_TAG, "AuthenticatorException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException: " + e.getMessage());
        }
        return accessToken;
    }
}
