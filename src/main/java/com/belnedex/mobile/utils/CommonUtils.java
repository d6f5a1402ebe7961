package com.belnedex.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.activity.index.ExyActivity;
import com.belnedex.mobile.activity.index.JghActivity;
import com.belnedex.mobile.activity.index.MztActivity;
import com.belnedex.mobile.activity.index.QypActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.module_new.common.MyOnTransitionTextListener;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared by the screens: dialogs, sizes, dates, id-card fields, read marks and
 * a few jumps.
 */
public class CommonUtils {

    /** Disk cache key of the comma-joined ids of articles already opened. */
    private static final String CLICK_STATUS_KEY = "union_information_status";

    /**
     * Progress dialog that a tap outside does not dismiss. It is not shown yet.
     */
    public static SweetAlertDialog getLoadingDialog(Context context, String text) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(text);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Two-button dialog; cancel just closes it, confirm calls the listener (which closes it when
     * it wants). Not shown yet.
     */
    public static SweetAlertDialog getConfirmDialog(Context context, String title, String content, String confirmText,
                                                    String cancelText, SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.showCancelButton(true);
        dialog.setConfirmClickListener(listener);
        return dialog;
    }

    /**
     * One-button dialog whose content is HTML (e.g. "<br/>" line breaks). Not shown yet.
     */
    public static SweetAlertDialog getTipsOnlyConfirmDialog(Context context, String title, String htmlContent,
                                                            String confirmText, SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(Html.fromHtml(htmlContent));
        dialog.setConfirmText(confirmText);
        dialog.showCancelButton(false);
        dialog.setConfirmClickListener(listener);
        return dialog;
    }

    public static int dipToPix(Context context, float dip) {
        // The 0.5 rounds to the nearest pixel: 2 dp at density 1.75 is 3.5, which becomes 4.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The system's ANDROID_ID, or "" when there is none. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Now, formatted with the given pattern, e.g. "yyyyMMddHHmmss". */
    public static String getDateStr(String pattern) {
        // The locale is fixed, so the digits and the output do not depend on the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Today as "yyyyMMdd" (the day part of the reading-room sign). */
    public static String formatDate() {
        return getDateStr("yyyyMMdd");
    }

    /** A random six-digit number, used to make upload keys unique. */
    public static String getRandomNumber() {
        // nextInt(900000) is 0..899999, so the result is always 100000..999999, six digits.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    public static void saveForPng(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The whole text of an asset file (UTF-8), or "" if it cannot be read. */
    public static String getJson(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all bytes are read keeps multi-byte characters intact when they
            // span two buffer reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Birthday of a 15-digit id number (digits 7-12 are yyMMdd of the 1900s) as "19yy-MM-dd". */
    public static String getBirthdayByIdCard15(String idCard) {
        // There is no length check; fewer than 12 characters throws. Digits 7-12 "850314" give
        // "1985-03-14".
        return "19" + idCard.substring(6, 8) + "-" + idCard.substring(8, 10) + "-" + idCard.substring(10, 12);
    }

    /** "男" when the last digit of a 15-digit id number is odd, else "女". */
    public static String getSexByIdCard15(String idCard) {
        // Subtracting '0' turns the digit character into its value. The input needs at least 15
        // characters.
        return (idCard.charAt(14) - '0') % 2 == 1 ? "男" : "女";
    }

    /** "男" when the 17th digit of an 18-digit id number is odd, else "女". */
    public static String getSexByIdCard18(String idCard) {
        // The input needs at least 17 characters.
        return (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    /** Age in full years today of the holder of a 15- or 18-digit id number. */
    public static int getAgeByIDNumber(String idCard) {
        int year;
        int month;
        int day;
        // Any length other than 15 is read with the 18-digit layout. Non-digits in the date part
        // throw NumberFormatException.
        if (idCard.length() == 15) {
            year = 1900 + Integer.parseInt(idCard.substring(6, 8));
            month = Integer.parseInt(idCard.substring(8, 10));
            day = Integer.parseInt(idCard.substring(10, 12));
        } else {
            year = Integer.parseInt(idCard.substring(6, 10));
            month = Integer.parseInt(idCard.substring(10, 12));
            day = Integer.parseInt(idCard.substring(12, 14));
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        // Calendar.MONTH counts from 0, while the id month counts from 1.
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // If the birthday has not come yet this year, one full year is still missing.
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    /**
     * Checks the last character of an 18-digit id number against the check code of GB 11643:
     * sum of the first 17 digits times their weights, mod 11, indexes "10X98765432".
     */
    public static boolean checkIdNoLastNum(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idCard.charAt(i);
            // Any non-digit among the first 17 characters fails the check instead of throwing.
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * weights[i];
        }
        // A lowercase 'x' passes too. A sum with remainder 2 needs 'X' as the last character.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /** Grey title for an article already opened, dark otherwise. */
    public static void setTextColor(TextView tv, String id) {
        tv.setTextColor(Color.parseColor(getClickStatus(id) ? "#999999" : "#333333"));
    }

    private static boolean getClickStatus(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String str = CacheDiskStaticUtils.getString(CLICK_STATUS_KEY);
        // The leading comma makes the first id match and keeps ids from matching inside longer
        // ones: ",15,8," contains ",8," but not ",5,".
        return !TextUtils.isEmpty(str) && ("," + str).contains("," + id + ",");
    }

    /** Records an opened article id: each id is appended with a trailing comma, e.g. "5,8,". */
    public static void setClickStatus(String id) {
        // Empty ids are never stored.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String str = CacheDiskStaticUtils.getString(CLICK_STATUS_KEY);
        if (TextUtils.isEmpty(str)) {
            CacheDiskStaticUtils.put(CLICK_STATUS_KEY, id + ",");
        } else if (!("," + str).contains("," + id + ",")) {
            // An id is appended only if it is not there yet, so the list holds no duplicates.
            CacheDiskStaticUtils.put(CLICK_STATUS_KEY, str + id + ",");
        }
    }

    /** Tab style of the older screens: red selected text, grey others, red bar under the tab. */
    public static void setScrollIndicatorViewAttribute(Context context, ScrollIndicatorView indicatorView) {
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333")).setSize(16, 15));
        indicatorView.setScrollBar(new ColorBar(context, Color.parseColor("#f23d16"), dipToPix(context, 2)));
    }

    /** Tab style of the newer screens: bold tab texts and a short bar. */
    public static void setScrollIndicatorViewAttributeNew(Context context, ScrollIndicatorView indicatorView) {
        indicatorView.setOnTransitionListener(new MyOnTransitionTextListener()
                .setColor(Color.parseColor("#eb2b21"), Color.parseColor("#666666")).setSize(17, 15));
        ColorBar colorBar = new ColorBar(context, Color.parseColor("#eb2b21"), dipToPix(context, 3));
        colorBar.setWidth(dipToPix(context, 20));
        indicatorView.setScrollBar(colorBar);
    }

    /** Removes a member from a group (also used by a member to leave it). */
    public static void quitTeam(String groupId, String auid, RequestCallBack callBack) {
        // Posts groupId and auid to the server; the outcome is reported only through callBack.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(Constants.REMOVE_TEAM_MEMBER_URL));
        params.addBodyParameter("groupId", groupId);
        params.addBodyParameter("auid", auid);
        WebUtils.doPost(params, callBack);
    }

    /**
     * No NEW_TASK flag is added, so context should be an Activity.
     */
    public static void jumpJgh(Context context) {
        context.startActivity(new Intent(context, JghActivity.class));
    }

    public static void jumpMzt(Context context) {
        context.startActivity(new Intent(context, MztActivity.class));
    }

    public static void jumpExy(Context context) {
        context.startActivity(new Intent(context, ExyActivity.class));
    }

    public static void jumpQyp(Context context) {
        context.startActivity(new Intent(context, QypActivity.class));
    }
}
