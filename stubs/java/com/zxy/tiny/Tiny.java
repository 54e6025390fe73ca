// Stand-in for the Tiny image compression library (com.zxy.tiny.Tiny): decodes each source image, writes it again as
// a JPEG at the asked quality, off the main thread, and calls back on the main thread.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;
import com.zxy.tiny.callback.FileWithBitmapBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class Tiny {

    /** Images are decoded at most this long on their longer side (halving the size as needed). */
    private static final int MAX_SIDE = 1920;

    private static Tiny instance;
    private Application application;

    public static Tiny getInstance() {
        if (instance == null) {
            instance = new Tiny();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public FileSource source(String path) {
        return new FileSource(new String[]{path});
    }

    public FileSource source(String[] paths) {
        return new FileSource(paths);
    }

    public static class FileCompressOptions {
        public int quality = 76;
    }

    public class FileSource {
        private final String[] paths;

        FileSource(String[] paths) {
            this.paths = paths;
        }

        public FileCompressor asFile() {
            return new FileCompressor(paths);
        }

        public FileCompressor batchAsFile() {
            return new FileCompressor(paths);
        }
    }

    public class FileCompressor {
        private final String[] paths;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompressor(String[] paths) {
            this.paths = paths;
        }

        public FileCompressor withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void compress(final FileCallback callback) {
            new Job(paths, options) {
                @Override
                protected void onPostExecute(Job result) {
                    callback.callback(error == null, error == null ? outfiles[0] : null, error);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        public void batchCompress(final FileBatchCallback callback) {
            new Job(paths, options) {
                @Override
                protected void onPostExecute(Job result) {
                    callback.callback(error == null, error == null ? outfiles : null, error);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        public void batchCompress(final FileWithBitmapBatchCallback callback) {
            new Job(paths, options) {
                @Override
                protected void onPostExecute(Job result) {
                    callback.callback(error == null, error == null ? bitmaps : null, error == null ? outfiles : null, error);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Compresses every path in the background; onPostExecute (main thread) reports. Any failure
     * fails the whole job.
     */
    private abstract class Job extends AsyncTask<Void, Void, Job> {
        final String[] paths;
        final int quality;
        final String[] outfiles;
        final Bitmap[] bitmaps;
        Throwable error;

        Job(String[] paths, FileCompressOptions options) {
            this.paths = paths;
            this.quality = options.quality;
            this.outfiles = new String[paths.length];
            this.bitmaps = new Bitmap[paths.length];
        }

        @Override
        protected Job doInBackground(Void... params) {
            try {
                File dir = new File(application.getFilesDir(), "tiny");
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                for (int i = 0; i < paths.length; i++) {
                    File source = new File(paths[i]);
                    Bitmap bitmap = decode(source.getPath());
                    if (bitmap == null) {
                        throw new IOException("cannot decode " + paths[i]);
                    }
                    // The same source, unchanged, at the same quality is written to the same file.
                    File out = new File(dir, md5(source.getAbsolutePath() + "|" + source.lastModified() + "|" + quality) + ".jpg");
                    OutputStream os = new FileOutputStream(out);
                    try {
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                            throw new IOException("cannot write " + out);
                        }
                    } finally {
                        os.close();
                    }
                    keepOrientation(source.getPath(), out.getPath());
                    bitmaps[i] = bitmap;
                    outfiles[i] = out.getPath();
                }
            } catch (Throwable t) {
                error = t;
            }
            return this;
        }
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The output keeps the source's EXIF orientation (callers read it from the compressed file to
     * turn the image upright); a source without one leaves the output without one.
     */
    private static void keepOrientation(String source, String out) {
        try {
            String orientation = new ExifInterface(source).getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientation != null) {
                ExifInterface exif = new ExifInterface(out);
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                exif.saveAttributes();
            }
        } catch (IOException e) {
            // A source whose EXIF cannot be read has no orientation to keep.
        }
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
