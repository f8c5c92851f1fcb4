package com.ralsanix.a347.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Header bar like MyHeaderText, with an icon (android:src in the layout) as the right button.
 */
public class MyHeaderIcon extends MyHeaderText {

    public MyHeaderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRight(Drawable icon) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(icon);
        iv.setPadding(24, 0, 24, 0);
        iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return iv;
    }
}
