/*
 * Plain holder for a single image view; the field starts null.
 */
package calendar.ui;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageHolder {
        public SimpleDraweeView avatar;

        public ImageHolder() {
        }
    }
