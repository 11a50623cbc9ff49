package pk.gov.valletia.msis.schooleducationresolver.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utilities {

    /**
     * Returns null when the bytes are not a picture.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
