// Stand-in for the segmented library's icon-font registry: does nothing.
package info.hoang8f.android.segmented.utils;

public class TypefaceProvider {

    public static void registerDefaultIconSets() {
    }
}
