/*
 * Requests implementing this hand MultiPartStack the named files and strings to send as multipart
 * parts.
 */
package com.lorbevo.android.network;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

    /**
     * 添加文件参数
     */
    void addFileUpload(String parmName, File file);

    Map<String, File> getFileUploads();

    Map<String, String> getStringUploads();

}
