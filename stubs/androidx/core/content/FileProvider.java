// Stand-in for androidx.core (served only as an AAR): FileProvider, the content provider that
// hands the app's files to other apps. As the library does, it takes its roots from the
// provider's FILE_PROVIDER_PATHS meta-data in the manifest, refuses an authority that is not
// declared or a file outside the roots, and opens the file behind a name it gave out.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class FileProvider extends ContentProvider {

    /** content://authority/root name/the file's path under that root. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        Map<String, File> roots = roots(context, authority);
        String path = canonical(file).getPath();
        String name = null;
        for (Map.Entry<String, File> root : roots.entrySet()) {
            String rootPath = root.getValue().getPath();
            if ((path + "/").startsWith(rootPath + "/") && (name == null || rootPath.length() > roots.get(name).getPath().length())) {
                name = root.getKey();
            }
        }
        if (name == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath("/" + Uri.encode(name) + Uri.encode(path.substring(roots.get(name).getPath().length()), "/")).build();
    }

    private static Map<String, File> roots(Context context, String authority) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser in = info == null ? null : info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        if (in == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        Map<String, File> roots = new HashMap<String, File>();
        try {
            for (int type = in.next(); type != XmlPullParser.END_DOCUMENT; type = in.next()) {
                File base = null;
                // Only these two tags give roots here; FileProvider also reads files-path,
                // cache-path, root-path and the other external paths.
                if (type == XmlPullParser.START_TAG && in.getName().equals("external-files-path")) {
                    base = context.getExternalFilesDir(null);
                } else if (type == XmlPullParser.START_TAG && in.getName().equals("external-path")) {
                    base = Environment.getExternalStorageDirectory();
                }
                if (base != null) {
                    roots.put(in.getAttributeValue(null, "name"), canonical(new File(base, in.getAttributeValue(null, "path"))));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return roots;
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File root = roots(getContext(), uri.getAuthority()).get(uri.getPathSegments().get(0));
        String path = uri.getPath();
        // The path is not canonicalized or checked against the root here; FileProvider throws
        // SecurityException when it resolves outside it.
        File file = root == null ? null : new File(root, path.substring(path.indexOf('/', 1) + 1));
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode is ignored; FileProvider opens the file with the requested mode.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // FileProvider returns the MIME type for the file's extension, or
        // application/octet-stream; this returns null.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // FileProvider deletes the file and returns 1 on success; here nothing is deleted.
        return 0;
    }
}
