/*
 * Stands in for the photo-filter library's native part, libNativeImageProcessor, which
 * FiltersActivity loads with System.loadLibrary("NativeImageProcessor"). Nothing in the project
 * calls into it (the filters' pixel work is imageprocessing.BitmapProcessor, in Java), so the
 * library is empty: the build compiles it for this machine into target/native, which the tests'
 * java.library.path names.
 */
