/*
 * Downloads one file on a background thread into the folder CriConstants.CHILD_MUSIC_PATH.
 * doInBackground hands its arguments to download, which takes a URL and an optional file name,
 * uses isInsideFolder to check that the name stays inside the folder, and then streams the
 * response to disk in 1024-byte chunks. The result is 1 when no positive content length is
 * reported, 2 when no input stream is available, and 0 otherwise, including after a caught
 * exception.
 */
package com.lorbevo.healtheye.base.utils;

import android.os.AsyncTask;

import com.lorbevo.android.utils.Logger;
import com.lorbevo.healtheye.base.constant.CriConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask<String, Integer, Integer> {

    @Override
    protected Integer doInBackground(String... fileInfo) {
        return download(fileInfo);
    }
    
    protected Integer download(String... args) {
        FileOutputStream fos = null;
        InputStream is = null;
        
        String fileName = null;
        
        try {
            Logger.d("download start");
            String url = args[0];
            if(null != args && args.length >= 2) {
                fileName = args[1];
            }
            // With no usable name, the last URL segment is used: a URL ending in /tracks/song.mp3
            // gives song.mp3.
            if(null == fileName || fileName.isEmpty()) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
            // A name such as ../x is rejected here, and the IOException is caught below and only
            // logged.
            if (!isInsideFolder(CriConstants.CHILD_MUSIC_PATH, CriConstants.CHILD_MUSIC_PATH + fileName)) {
                throw new IOException("invalid file name: " + fileName);
            }
            URL downloadUrl = new URL(url);
            URLConnection urlConn = downloadUrl.openConnection();
            urlConn.connect();
            is = urlConn.getInputStream();

            int fileSize = urlConn.getContentLength();

            if (fileSize <= 0) {
                Logger.d("download error 无法获知文件大小");
                return 1;
            }

            if (null == is) {
                Logger.d("download error 无法获取文件");
                return 2;
            }
            
            File filePaths = new File(CriConstants.CHILD_MUSIC_PATH);
            if(!filePaths.exists()) {
                // mkdir creates only the last directory level, so the folder's parent must already
                // exist.
                filePaths.mkdir();
            }
            
            String filePath = CriConstants.CHILD_MUSIC_PATH + fileName;
            fos = new FileOutputStream(filePath);

            byte[] buf = new byte[1024];
            int ch = -1;
            long count = 0;
            while ((ch = is.read(buf)) != -1) {
                fos.write(buf, 0, ch);
                fos.flush();
                count += ch;
            }
            is.close();
            fos.close();
            Logger.d("download end>>>" + fileName);

        } catch (Exception e) {
            Logger.d("download error");
        } finally {
            // This runs on the early returns and on exceptions too, so the streams opened above
            // are closed on every path.
            try {
                if (null != is) { 
                    is.close();
                }
                if (null != fos) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Canonical paths resolve . and .. segments before the prefix test. For folder /a/m the prefix
     * is /a/m/, so /a/m/s.mp3 passes, /a/m/../s.mp3 becomes /a/s.mp3 and fails, and /a/m itself
     * fails the length check.
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix) && target.length() > prefix.length();
    }

}
