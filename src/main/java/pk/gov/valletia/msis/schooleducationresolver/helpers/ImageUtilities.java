/*
 * Static helpers with no state: getSimpleBytes and encodeToBase64String chain together to turn a
 * bitmap into text, and getImage reverses the byte step.
 */
package pk.gov.valletia.msis.schooleducationresolver.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Conversions for the resolver's picture: bitmap to JPEG bytes, bytes to bitmap and Base64 text.
 */
public class ImageUtilities {

    public static Bitmap getImage(byte[] image) {
        // Reads image.length, so a null array throws; bytes that BitmapFactory cannot decode give
        // null.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public static byte[] getSimpleBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail JPEG allows, at the cost of larger byte arrays and
        // Base64 strings.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    public static String encodeToBase64String(byte[] image) {
        return Base64.encodeToString(image, Base64.DEFAULT);
    }

    public static void previewPicture(Bitmap picture, String pictureName) {
        AppHelperFunctions.PreviewPicture(picture, pictureName);
    }
}
