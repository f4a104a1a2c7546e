/*
 * Streams a response body into dir/fileName on the network thread and passes the File on.
 */
package com.fenvabex.network.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes the response body to dir/fileName and hands the file on.
 */
public abstract class FileCallBack extends BaseCallback<File> {

    private final String mDir;
    private final String mFileName;

    public FileCallBack(String dir, String fileName) {
        mDir = dir;
        mFileName = fileName;
    }

    @Override
    public File convert(ResponseBody body) throws Exception {
        File dir = new File(mDir);
        // Creates missing directories; the result is ignored, so a failure shows up as the
        // FileOutputStream error.
        dir.mkdirs();
        File file = new File(dir, mFileName);
        // Copies in 8 KB chunks, overwriting any existing file; both streams are closed even when
        // a read or write throws.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }
}
