// Stand-in for the support library's android.support.media.ExifInterface (com.android.support:exifinterface),
// which Picasso 2.71828 reads a file's orientation with. A Gradle build's Jetifier maps it to androidx's
// ExifInterface (in the build); so does this class. Only the member Picasso calls (the rest is inherited).
package android.support.media;

import java.io.IOException;

public class ExifInterface extends androidx.exifinterface.media.ExifInterface {
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
