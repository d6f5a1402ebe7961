// Stand-in for Android-PickerView's options picker: a dialog with one to three linked wheels (NumberPicker); OK hands the chosen indices to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        /** Indices into list 1, into list 2's sublist and list 3's sublist (0 for levels not used). */
        void onOptionsSelect(int options1, int options2, int options3, android.view.View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** In sp. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<?> items1 = Collections.emptyList();
    private List<?> items2;
    private List<?> items3;
    /** Where the wheels start: the last confirmed choice, or what setSelectOptions asked for. */
    private int select1;
    private int select2;
    private int select3;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** options2Items.get(i) holds the choices under options1Items.get(i); options3Items.get(i).get(j) those under both. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    public void setSelectOptions(int option1) {
        select1 = option1;
        select2 = 0;
        select3 = 0;
    }

    /** Builds the wheels from the lists as they are now and shows the dialog. */
    public void show() {
        Context context = builder.context;
        LinearLayout row = new LinearLayout(context);
        final NumberPicker wheel1 = wheel(context, row);
        final NumberPicker wheel2 = items2 != null ? wheel(context, row) : null;
        final NumberPicker wheel3 = items3 != null ? wheel(context, row) : null;
        fill(wheel1, items1, select1);
        if (wheel2 != null) {
            fill(wheel2, sub(items2, wheel1.getValue()), select2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, sub(items2, newVal), 0);
                    if (wheel3 != null) {
                        fill(wheel3, sub(sub(items3, newVal), 0), 0);
                    }
                }
            });
        }
        if (wheel3 != null) {
            fill(wheel3, sub(sub(items3, wheel1.getValue()), wheel2.getValue()), select3);
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel3, sub(sub(items3, wheel1.getValue()), newVal), 0);
                }
            });
        }
        // The picker opens as a centred AlertDialog with fixed 取消 and 确定 buttons, whereas the
        // library's picker by default slides up in a panel at the bottom of the screen with its
        // own title bar.
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select1 = wheel1.getValue();
                        select2 = wheel2 != null ? wheel2.getValue() : 0;
                        select3 = wheel3 != null ? wheel3.getValue() : 0;
                        builder.listener.onOptionsSelect(select1, select2, select3, row);
                    }
                })
                .show();
    }

    private NumberPicker wheel(Context context, LinearLayout row) {
        NumberPicker wheel = new NumberPicker(context) {
            private final Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                paint.setColor(builder.dividerColor);
                int h = getHeight();
                canvas.drawRect(0, h / 3f - 1, getWidth(), h / 3f + 1, paint);
                canvas.drawRect(0, 2 * h / 3f - 1, getWidth(), 2 * h / 3f + 1, paint);
            }
        };
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Text colour and content size are applied only on API 29 and later; below that this stub
        // ignores setTextColorCenter and setContentTextSize, while the library's wheels use them
        // on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setSelectionDividerHeight(0);
            wheel.setTextColor(builder.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The sublist at index, or an empty list. */
    private static List<?> sub(List<?> lists, int index) {
        return lists != null && index < lists.size() && lists.get(index) != null
                ? (List<?>) lists.get(index) : Collections.emptyList();
    }

    private static void fill(NumberPicker wheel, List<?> items, int select) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(Math.max(0, select), texts.length - 1));
    }
}
