/*
 * Starts the water view's scroll animator. On the first run it also sizes the drawing rects and
 * scroll range from the view and its bitmaps; later runs skip that block and reuse the cached
 * values.
 */
package com.zenratro.fblive.ui.view.room.gift;

class WaterStartRunnable
        implements Runnable {
    final WaterView view;

    WaterStartRunnable(WaterView view) {
        this.view = view;
    }

    @Override
    public void run()
    {
        // A null tileCount means sizing has not happened; if neither bitmap exists it stays null
        // and the animator is not started.
        if (this.view.tileCount == null) {
            Integer height = Integer.valueOf(0);
            if (this.view.firstBitmap != null) {
                this.view.tileCount = Integer.valueOf(this.view.firstBitmap.getWidth());
                height = Integer.valueOf(this.view.firstBitmap.getHeight());
            }
            // When both bitmaps exist, secondBitmap's width and height override the first's.
            if (this.view.secondBitmap != null) {
                this.view.tileCount = Integer.valueOf(this.view.secondBitmap.getWidth());
                height = Integer.valueOf(this.view.secondBitmap.getHeight());
            }

            if (this.view.tileCount == null)
                return;
            // The ratio of view height to bitmap height, e.g. 300 / 100 = 3.0.
            this.view.tileWidth = (this.view.getHeight() / height.floatValue());
            this.view.destRect.top = (this.view.srcRect.top = this.view.secondSrcRect.top = 0);
            this.view.destRect.bottom = this.view.getHeight();
            this.view.srcRect.bottom = (this.view.secondSrcRect.bottom = height.intValue());
            this.view.destRect.left = 0.0F;
            this.view.destRect.right = this.view.getWidth();
            // The range is the bitmap width times that ratio: width 200 with ratio 3.0 scrolls
            // from 0 to 600.
            this.view.scrollAnimator.setFloatValues(new float[] { 0.0F, this.view.tileCount.intValue() * this.view.tileWidth });
        }
        this.view.scrollAnimator.start();
    }
}
