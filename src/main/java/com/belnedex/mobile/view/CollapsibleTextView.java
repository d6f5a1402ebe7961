package com.belnedex.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView for long texts given with setFullString: when the text takes more than the collapsed
 * line count it shows only those lines ending in "...全文"; a tap expands it to the whole text
 * followed by " 收起", and a second tap collapses it again. Shorter texts show as they are.
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {

    private static final String EXPAND_HINT = "...全文";
    private static final String COLLAPSE_HINT = " 收起";

    /** Null until setFullString is used; plain setText leaves the view a normal TextView. */
    private String fullString;
    private int collapsedLines = 3;
    private boolean expanded;
    /** Text width the shown text was last built for; -1 forces a rebuild. */
    private int builtWidth = -1;

    public CollapsibleTextView(Context context) {
        super(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows text collapsed (expanded state is reset). */
    public void setFullString(String text) {
        fullString = text == null ? "" : text;
        expanded = false;
        builtWidth = -1;
        // The raw text shows until the first measure decides whether to collapse it.
        super.setText(fullString);
        requestLayout();
    }

    public void setCollapsedLines(int lines) {
        collapsedLines = lines;
        builtWidth = -1;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // Clearing builtWidth makes the next onMeasure rebuild the text for the new state.
        builtWidth = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Rebuilds only when the width changes or a reset cleared builtWidth. This keeps the
        // setText below from looping through layout.
        if (fullString == null || width <= 0 || width == builtWidth) {
            return;
        }
        builtWidth = width;
        if (lineCount(fullString, width) <= collapsedLines) {
            // Short text can't toggle, so taps are no longer taken.
            setOnClickListener(null);
            setClickable(false);
            super.setText(fullString);
        } else {
            // setOnClickListener also makes the view clickable again after a short text.
            setOnClickListener(this);
            super.setText(expanded ? withHint(fullString, COLLAPSE_HINT) : collapsedText(width));
        }
        // Measures again because the shown text may have changed height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The longest start of the text that, with the expand hint, fits in the collapsed lines. */
    private CharSequence collapsedText(int width) {
        StaticLayout layout = layout(fullString, width);
        // Requires collapsedLines >= 1. This is the offset just after the last collapsed line.
        int end = layout.getLineEnd(collapsedLines - 1);
        String cut = fullString.substring(0, end).trim();
        // Drops one character at a time until text plus hint fits in the collapsed lines, since
        // the hint may push a word onto a new line.
        while (cut.length() > 0 && lineCount(cut + EXPAND_HINT, width) > collapsedLines) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return withHint(cut, EXPAND_HINT);
    }

    private static CharSequence withHint(String text, String hint) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text).append(hint);
        // Only the hint is coloured; the span starts right after the text.
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#3F7FBF")), text.length(), sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private int lineCount(String text, int width) {
        return layout(text, width).getLineCount();
    }

    /**
     * Uses the view's own paint and spacing so the line counts match what the TextView draws.
     */
    private StaticLayout layout(String text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
