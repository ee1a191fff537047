/*
 * Loads an image into a Fresco drawee through a blur postprocessor at a reduced decode size.
 * loadBlurImage records the radius, builds an ImageRequest with resize options and the shared
 * postprocessor, and swaps in a new controller. The two setBlurImage overloads call it with a 160
 * by 160 size.
 */
package com.zenratro.fblive.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class BlurSimpleDraweeView extends SimpleDraweeView {
    /**
     * One postprocessor instance is built with this view and reused for every request.
     */
    Postprocessor blurPostprocessor = new BlurPostprocessor(BlurSimpleDraweeView.this);
    /**
     * Radius from the most recent loadBlurImage call; it is stored before each request is built.
     */
    int blurRadius;

    public BlurSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public BlurSimpleDraweeView(Context context) {
        super(context);
    }

    public BlurSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlurSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBlurImage(String url, int radius){
        // A string that fails to parse becomes null, and loadBlurImage then ignores the call.
        loadBlurImage(UriUtil.parseUriOrNull(url), radius, 160, 160);
    }

    public void setBlurImage(Uri url, int radius){
        loadBlurImage(url, radius, 160, 160);
    }

    public void loadBlurImage(Uri url, int radius, int width, int height) {
        // A null URI changes nothing, so the current image stays.
        if(url != null) {
            blurRadius = radius;
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setPostprocessor(blurPostprocessor)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(getController())
                    .build();
            setController(controller);
        }
    }
}
