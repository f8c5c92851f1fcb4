// Stand-in for donkingliang's ImageSelector entry point: a builder that opens the stand-in
// ImageSelectorActivity for a result; the chosen paths come back under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public final class ImageSelector {

    /** Result extra: an ArrayList<String> of the chosen image file paths. */
    public static final String SELECT_RESULT = "select_result";

    private ImageSelector() {
    }

    /** A new set of picker options. */
    public static Builder builder() {
        return new Builder();
    }

    /** Picker options, then start(). */
    public static final class Builder {
        private boolean single;

        private Builder() {
        }

        /** Accepted and ignored: the stand-in has no camera entry. */
        public Builder useCamera(boolean useCamera) {
            return this;
        }

        /** true returns the first tapped image at once; false lets the user check several. */
        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** Accepted and ignored: the stand-in has no preview screen. */
        public Builder canPreview(boolean canPreview) {
            return this;
        }

        /** Opens the picker; the result reaches {@code activity.onActivityResult(requestCode, ..)}. */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, single);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
