/*
 * Builds a header bar from three children added in a fixed order: the left text (index 0), the
 * title (index 1, weight 1, so it takes all spare width between the buttons) and the right view
 * (index 2) that createRight supplies. The constructor reads the title and the right-hand icon
 * from the layout attributes. The setters then change the text or click handling of those
 * children.
 */
package com.ralsanix.a347.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanix.a347.R;

/**
 * Header bar: a back button on the left, the title in the middle (android:title in the layout,
 * or setTitle) and a text button on the right.
 */
public class MyHeaderText extends LinearLayout {
    /** Sorted by id, as obtainStyledAttributes needs. */
    static final int[] ATTRS = {android.R.attr.src, android.R.attr.title};

    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;

    public MyHeaderText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        tvLeft = addText("‹", 30, Color.BLACK);
        tvTitle = addText("", 18, Color.BLACK);
        ((LayoutParams) tvTitle.getLayoutParams()).weight = 1;
        // Indices into the result follow ATTRS: 0 is android:src, 1 is android:title; an absent
        // title gives null and the title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        tvTitle.setText(a.getText(1));
        // createRight runs inside this constructor, so an override runs before its subclass's own
        // fields are initialised and must not rely on them.
        View right = createRight(a.getDrawable(0));
        a.recycle();
        addView(right);
        // tvRight stays null when the right view is not a TextView, as with MyHeaderIcon's
        // ImageView; setRightText and setRightTextColor then throw NullPointerException.
        if (right instanceof TextView) {
            tvRight = (TextView) right;
        }
    }

    /**
     * Each call appends a child, so the order of calls in the constructor fixes the child indices
     * that setRightOnClickListener relies on.
     */
    private TextView addText(String text, int sizeSp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(24, 0, 24, 0);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * The right-hand view: a text button here, an icon in MyHeaderIcon.
     */
    protected View createRight(android.graphics.drawable.Drawable icon) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getContext().getColor(R.color.gray999999));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(24, 0, 24, 0);
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        // Index 2 is the right view for both the text and the icon variant, which is why this uses
        // the child rather than tvRight; adding any child before it would shift the index.
        getChildAt(2).setOnClickListener(listener);
    }
}
