/*
 * Keeps the allowed range and the chosen time as Calendars, and keeps five NumberPicker columns in
 * step with them. Each wheel change runs readPickers, which rebuilds the chosen time from all
 * columns, then refreshPickers, which clamps it into the range and resets every column's limits
 * and value. show() sends a parsed time through the same refreshPickers. Confirm formats the
 * chosen time with hours and minutes even while showSpecificTime hides those columns.
 */
package com.belnedex.mobile.view.datePick;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.belnedex.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：年/月/日(/时/分) 滚轮，只能选 [开始, 结束] 之间的时间，
 * 确定后以 "yyyy-MM-dd HH:mm" 回调 ResultHandler
 */
public class CustomDatePicker {

    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private ResultHandler handler;
    private Calendar startTime;
    private Calendar endTime;
    private Calendar selectedTime;
    /**
     * Read in refreshPickers, so a change takes effect at the next show() or wheel movement.
     */
    private boolean isLoop = true;

    private Dialog dialog;
    private NumberPicker np_year, np_month, np_day, np_hour, np_minute;

    /**
     * @param startDate 最早可选时间 yyyy-MM-dd HH:mm
     * @param endDate   最晚可选时间 yyyy-MM-dd HH:mm
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        startTime = parse(startDate);
        endTime = parse(endDate);
        // The selection starts at the start time until show() sets another.
        selectedTime = (Calendar) startTime.clone();
        initDialog(context);
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        np_year = (NumberPicker) dialog.findViewById(R.id.np_year);
        np_month = (NumberPicker) dialog.findViewById(R.id.np_month);
        np_day = (NumberPicker) dialog.findViewById(R.id.np_day);
        np_hour = (NumberPicker) dialog.findViewById(R.id.np_hour);
        np_minute = (NumberPicker) dialog.findViewById(R.id.np_minute);
        // Month, day, hour and minute show as two digits, so 7 appears as "07"; the year column
        // keeps its plain value.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
                refreshPickers();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{np_year, np_month, np_day, np_hour, np_minute}) {
            // Keeps the pickers' inner text fields from taking focus, so the keyboard stays closed
            // and values change only by scrolling.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(changeListener);
            if (picker != np_year) {
                picker.setFormatter(twoDigits);
            }
        }
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).format(selectedTime.getTime()));
                dialog.dismiss();
            }
        });
    }

    /**
     * 是否显示时和分两列
     */
    public void showSpecificTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        np_hour.setVisibility(visibility);
        np_minute.setVisibility(visibility);
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 显示对话框，并滚到给定时间（yyyy-MM-dd 或 yyyy-MM-dd HH:mm；超出范围时取最近的边界）
     */
    public void show(String time) {
        selectedTime = parse(time);
        refreshPickers();
        dialog.show();
    }

    /**
     * 无法解析的文字按开始时间处理
     */
    private Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The format is chosen by length. Text longer than the ten characters of yyyy-MM-dd is
            // parsed with its time part; a date-only text is parsed as midnight of that day.
            String format = time.length() > FORMAT_DATE.length() ? FORMAT_DATE_TIME : FORMAT_DATE;
            calendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            calendar.setTime(startTime.getTime());
        }
        return calendar;
    }

    /**
     * 用各列当前值组成选中时间；日超过该月天数时取该月最后一天
     */
    private void readPickers() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the seconds and milliseconds from getInstance, so picked times compare
        // exactly with the range bounds, which are parsed without seconds.
        calendar.clear();
        // The day is set to 1 first so the month's length can be read before the real day is
        // applied. The month column is 1-based, and Calendar months are 0-based.
        calendar.set(np_year.getValue(), np_month.getValue() - 1, 1, np_hour.getValue(), np_minute.getValue());
        // Example: day 31 with the month column moved to 2 in a non-leap year becomes 28 instead
        // of rolling into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(np_day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selectedTime = calendar;
    }

    /**
     * 把选中时间限制在范围内，再按它重设每一列的可选范围：某列的上级各列都在开始（结束）边界上时，
     * 该列从开始（到结束）时间的对应值起（止）
     */
    private void refreshPickers() {
        if (selectedTime.before(startTime)) {
            selectedTime = (Calendar) startTime.clone();
        } else if (selectedTime.after(endTime)) {
            selectedTime = (Calendar) endTime.clone();
        }
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {np_year, np_month, np_day, np_hour, np_minute};
        // Each stays true while every column above the current one equals the start (end) value.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            // The month column shows 1 to 12 for Calendar months 0 to 11.
            int offset = field == Calendar.MONTH ? 1 : 0;
            // Example: the start is in month 3 (Calendar 2) on day 10. In the start year the month
            // column runs from 3, and if month 3 is chosen as well, days run from 10. In any later
            // year, months and days run from 1, and days end at the month's actual length.
            int min = atStart ? startTime.get(field) : selectedTime.getActualMinimum(field);
            int max = atEnd ? endTime.get(field) : selectedTime.getActualMaximum(field);
            int value = selectedTime.get(field);
            NumberPicker picker = pickers[i];
            // 新下限高于旧上限时先抬上限，免得中途出现下限大于上限
            if (min + offset > picker.getMaxValue()) {
                picker.setMaxValue(max + offset);
                picker.setMinValue(min + offset);
            } else {
                picker.setMinValue(min + offset);
                picker.setMaxValue(max + offset);
            }
            // The value always fits the limits just set, because the time was clamped into the
            // range first.
            picker.setValue(value + offset);
            picker.setWrapSelectorWheel(isLoop);
            // Updated after this column, so the next column sees whether every column above it
            // sits on the bound.
            atStart = atStart && value == startTime.get(field);
            atEnd = atEnd && value == endTime.get(field);
        }
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
