/*
 * Runnable that advances a PicGallery and reposts itself every 5000 ms, so a single post starts an
 * endless rotation.
 */
package com.rm.bus100.view;

class PicGalleryAutoScroll implements Runnable {
    final PicGallery gallery;

    PicGalleryAutoScroll(PicGallery picGallery) {

        gallery = picGallery;
    }

    @Override
    public void run() {
        // Removing pending copies of this runnable first keeps only one run queued even if it was
        // posted twice. At the last item, for example position 3 of 4, it jumps back to position
        // 0; otherwise it calls animateScroll(false).
        gallery.removeCallbacks(this);
        if (gallery.getSelectedItemPosition() >= gallery.getCount() - 1) {
            gallery.setSelection(0, true);
        } else {
            gallery.animateScroll(false);
        }
        gallery.postDelayed(this, 5000);
    }
}
