package com.zenratro.fblive.ui.widget;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zenratro.fblive.util.BlurUtils;

/**
 * Blurs each decoded image of a BlurSimpleDraweeView with the view's current radius.
 */
class BlurPostprocessor extends BasePostprocessor {
    private final BlurSimpleDraweeView view;

    BlurPostprocessor(BlurSimpleDraweeView view) {
        this.view = view;
    }

    @Override
    public void process(Bitmap bitmap) {
        BlurUtils.blur(bitmap, view.blurRadius, true);
    }
}
