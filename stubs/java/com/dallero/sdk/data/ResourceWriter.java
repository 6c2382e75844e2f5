// Stand-in for the Dallero ad SDK's resource writer (not served by any registry): the stream goes to
// the file "dallero_resource" in the app's files folder.
package com.dallero.sdk.data;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ResourceWriter {

    public static void write(Context context, InputStream in) {
        try {
            OutputStream out = new FileOutputStream(new File(context.getFilesDir(), "dallero_resource"));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            ErrorReporter.reportException(context, e, "ResourceWriter", "write");
        }
    }
}
