/*
 * The data list and the child TextViews are kept index for index: setLabels rebuilds both
 * together, and every position handed to a listener indexes both. Selection lives only in each
 * TextView's selected state, which also drives its text and border colour. setLabelSelect is the
 * one path that changes that state and tells the select listener. onMeasure and onLayout walk the
 * children with the same wrapping rule, so the rows that are measured are the rows that are laid
 * out.
 */
package com.mall.taozhao.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mall.taozhao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows labels as TextViews laid out in rows that wrap. A label is a text, or any data shown
 * through a LabelTextProvider. A tap reports to the click listener and changes the selection,
 * which is reported to the select listener: one label at a time by default (tapping it again
 * clears it), any number with android:choiceMode="multipleChoice" on the layout, none with
 * "none". Labels take taps only while a listener is set, so rows that only show labels leave
 * taps to their parent.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * Namespace for reading android:choiceMode straight from the layout's attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    // android:choiceMode values
    private static final int CHOICE_NONE = 0;
    /**
     * Any other value, such as the one multipleChoice gives, allows several selected labels.
     */
    private static final int CHOICE_SINGLE = 1;

    private final List<Object> labels = new ArrayList<>();
    private final int space;
    private final int choiceMode;
    private OnLabelClickListener clickListener;
    private OnLabelSelectChangeListener selectListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        space = dp(8);
        // With no attributes, or none for choiceMode, single choice applies.
        choiceMode = attrs == null ? CHOICE_SINGLE
                : attrs.getAttributeIntValue(ANDROID_NS, "choiceMode", CHOICE_SINGLE);
    }

    public void setLabels(List<?> labels) {
        setLabels(labels, null);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // The old views go, so any previous selection is dropped without telling the select
        // listener.
        removeAllViews();
        this.labels.clear();
        this.labels.addAll(labels);
        int selectedColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        // The first state set that matches wins, so the selected entry must come before the empty
        // one, which matches every state. The same list colours the border stroke, so the text and
        // the border change together.
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, Color.parseColor("#666666")});
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(colors);
            label.setPadding(dp(10), dp(4), dp(10), dp(4));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(4));
            background.setStroke(dp(1), colors);
            label.setBackground(background);
            label.setText(provider == null ? String.valueOf(data) : provider.getLabelText(label, i, data));
            addView(label);
        }
        // New TextViews carry no click listener, so clickability is applied again once they are
        // added.
        updateClickable();
    }

    /**
     * The data of the labels shown, in order.
     */
    public List<?> getLabels() {
        return labels;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
        updateClickable();
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectListener = listener;
        updateClickable();
    }

    public void setSelects(int position) {
        setSelects(new int[]{position});
    }

    /**
     * Makes exactly these positions the selection (only the first in single choice); positions
     * out of range are ignored. Each label that changes is reported to the select listener.
     */
    public void setSelects(int[] positions) {
        // Valid positions are kept in order; in single choice only the first valid one is kept, so
        // {5, 2} with three labels keeps just 2.
        List<Integer> wanted = new ArrayList<>();
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()
                    && (choiceMode != CHOICE_SINGLE || wanted.isEmpty())) {
                wanted.add(position);
            }
        }
        // Clearing runs before selecting, so in single choice the listener hears the old label go
        // before the new one comes, and two labels are never selected at once.
        for (int i = 0; i < getChildCount(); i++) {
            if (!wanted.contains(i)) setLabelSelect(i, false);
        }
        for (int position : wanted) {
            setLabelSelect(position, true);
        }
    }

    /**
     * Positions of the selected labels.
     */
    public int[] getSelects() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) selected.add(i);
        }
        int[] result = new int[selected.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = selected.get(i);
        }
        return result;
    }

    /**
     * Clears the selection without telling the select listener.
     */
    public void innerClearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The index of the tapped TextView is also the index of its data in labels.
        int position = indexOfChild(v);
        if (clickListener != null) {
            // The click listener hears the tap before the selection changes.
            clickListener.onLabelClick((TextView) v, labels.get(position), position);
        }
        if (choiceMode == CHOICE_NONE) return;
        // A selected label is cleared on tap in every mode, so single choice can end with nothing
        // selected.
        if (v.isSelected()) {
            setLabelSelect(position, false);
        } else {
            if (choiceMode == CHOICE_SINGLE) {
                for (int i = 0; i < getChildCount(); i++) {
                    if (i != position) setLabelSelect(i, false);
                }
            }
            setLabelSelect(position, true);
        }
    }

    private void setLabelSelect(int position, boolean select) {
        TextView label = (TextView) getChildAt(position);
        // Returns without reporting when the state is unchanged, so listeners hear only real
        // changes, and a position repeated in setSelects is reported once.
        if (label.isSelected() == select) return;
        label.setSelected(select);
        if (selectListener != null) {
            selectListener.onLabelSelectChange(label, labels.get(position), select, position);
        }
    }

    private void updateClickable() {
        boolean listened = clickListener != null || selectListener != null;
        for (int i = 0; i < getChildCount(); i++) {
            View label = getChildAt(i);
            label.setOnClickListener(listened ? this : null);
            label.setClickable(listened);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit every label fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A row wraps only when it already holds a label, so a label wider than the limit
            // still gets a row of its own. With an 8px gap and a 300px limit, widths 100, 100, 100
            // give 100, then 208, then 316, which wraps, leaving rows of 208 and 100.
            if (lineWidth > 0 && lineWidth + space + w > maxWidth) {
                // Each finished row adds its tallest label plus one gap; the last row is added
                // after the loop, without a gap.
                height += lineHeight + space;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? space : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // The widest row sets the wanted width, which resolveSize then fits to the parent's
            // limit.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // x already includes the gap after the previous label, so this is the same test as in
            // onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel, so 1dp at density 2.625 gives
        // 3.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
