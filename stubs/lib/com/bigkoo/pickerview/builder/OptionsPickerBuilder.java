// Stand-in for Android-PickerView's OptionsPickerBuilder: collects the look of an options picker
// (texts, colours, sizes) and builds the OptionsPickerView dialog that reports to the listener.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    /** The look of a picker, handed from the builder to the view it builds. Sizes are in sp. */
    public static final class Style {
        public int outSideColor = 0x60000000;
        public int titleBgColor = Color.rgb(245, 245, 245);
        public String cancelText = "Cancel";
        public String submitText = "OK";
        public String titleText = "";
        public int cancelColor = Color.rgb(0x05, 0x7d, 0xff);
        public int submitColor = Color.rgb(0x05, 0x7d, 0xff);
        public int subCalSize = 17;
        public int titleSize = 18;
        public int textColorCenter = Color.rgb(0x2a, 0x2a, 0x2a);
        public int textColorOut = Color.rgb(0xa8, 0xa8, 0xa8);
        public int dividerColor = Color.rgb(0xd5, 0xd5, 0xd5);
        public int bgColor = Color.WHITE;
        public int contentTextSize = 18;
        public float lineSpacingMultiplier = 1.6f;

        Style copy() {
            Style s = new Style();
            s.outSideColor = outSideColor;
            s.titleBgColor = titleBgColor;
            s.cancelText = cancelText;
            s.submitText = submitText;
            s.titleText = titleText;
            s.cancelColor = cancelColor;
            s.submitColor = submitColor;
            s.subCalSize = subCalSize;
            s.titleSize = titleSize;
            s.textColorCenter = textColorCenter;
            s.textColorOut = textColorOut;
            s.dividerColor = dividerColor;
            s.bgColor = bgColor;
            s.contentTextSize = contentTextSize;
            s.lineSpacingMultiplier = lineSpacingMultiplier;
            return s;
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final Style style = new Style();

    /** A builder for a picker shown over {@code context} that reports Submit to {@code listener}. */
    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Colour (ARGB) of the dimmed screen around the picker. */
    public OptionsPickerBuilder setOutSideColor(int color) {
        style.outSideColor = color;
        return this;
    }

    /** Background colour of the bar holding Cancel, title and Submit. */
    public OptionsPickerBuilder setTitleBgColor(int color) {
        style.titleBgColor = color;
        return this;
    }

    /** Text of the Cancel button. */
    public OptionsPickerBuilder setCancelText(String text) {
        style.cancelText = text;
        return this;
    }

    /** Text of the Submit button. */
    public OptionsPickerBuilder setSubmitText(String text) {
        style.submitText = text;
        return this;
    }

    /** Title shown between the two buttons. */
    public OptionsPickerBuilder setTitleText(String text) {
        style.titleText = text;
        return this;
    }

    /** Text colour of the Cancel button. */
    public OptionsPickerBuilder setCancelColor(int color) {
        style.cancelColor = color;
        return this;
    }

    /** Text colour of the Submit button. */
    public OptionsPickerBuilder setSubmitColor(int color) {
        style.submitColor = color;
        return this;
    }

    /** Text size (sp) of the Cancel and Submit buttons. */
    public OptionsPickerBuilder setSubCalSize(int size) {
        style.subCalSize = size;
        return this;
    }

    /** Text size (sp) of the title. */
    public OptionsPickerBuilder setTitleSize(int size) {
        style.titleSize = size;
        return this;
    }

    /** Text colour of the selected row. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        style.textColorCenter = color;
        return this;
    }

    /** Text colour of the other rows. */
    public OptionsPickerBuilder setTextColorOut(int color) {
        style.textColorOut = color;
        return this;
    }

    /** Colour of the lines between the rows and under the title bar. */
    public OptionsPickerBuilder setDividerColor(int color) {
        style.dividerColor = color;
        return this;
    }

    /** Background colour of the list of rows. */
    public OptionsPickerBuilder setBgColor(int color) {
        style.bgColor = color;
        return this;
    }

    /** Text size (sp) of the rows. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        style.contentTextSize = size;
        return this;
    }

    /** Row height as a multiple of the row text size. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        style.lineSpacingMultiplier = multiplier;
        return this;
    }

    /** A picker with the settings so far (later builder calls do not change it). */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, style.copy());
    }
}
