package custom.top;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's legacy graphics (the only mode on Linux Arm) can't decode an image from a file
 * descriptor, which ImageView.setImageURI uses for file URIs (the member card's barcode); such a
 * file is read with BitmapFactory instead.
 */
@Implements(ImageView.class)
public class ShadowFileImageView extends ShadowView {
    @RealObject
    private ImageView realImageView;

    @Implementation
    protected void setImageURI(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            realImageView.setImageDrawable(Drawable.createFromPath(uri.getPath()));
        } else {
            reflector(ImageViewReflector.class, realImageView).setImageURI(uri);
        }
    }

    @ForType(ImageView.class)
    interface ImageViewReflector {
        @Direct
        void setImageURI(Uri uri);
    }
}
