/*
 * Runs on a background thread started by PushMessageRunnable and copies a push event's image to
 * local storage. The image is streamed into a file named after the last path segment of its URL,
 * inside CriConstants.CHILD_MUSIC_PATH. The local path is then set on the event, which is saved
 * through AppPreferences. Any failure is logged and leaves the event unsaved.
 */
package com.lorbevo.healtheye;

import com.lorbevo.android.utils.Logger;
import com.lorbevo.healtheye.base.constant.CriConstants;
import com.lorbevo.healtheye.base.model.CustomEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ImageDownloadRunnable implements Runnable {

	final PushMessageRunnable parent;

	private final CustomEvent event;

	ImageDownloadRunnable(PushMessageRunnable parent, CustomEvent event) {
		this.parent = parent;
		this.event = event;
	}

	@Override
	public void run() {

		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			Logger.d("download push image start");
			String imageUrl = event.getImageUrl();
			// Takes the text after the last '/', e.g. ".../p/a.png" gives "a.png"; if the URL
			// holds no '/', the whole URL is used.
			String logImageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			URL url = new URL(imageUrl);
			URLConnection conn = url.openConnection();
			conn.connect();
			inputStream = conn.getInputStream();
			int fileLength = conn.getContentLength();
			// Responses without a known positive length are dropped before any file is created.
			if (fileLength <= 0) {
				Logger.d("download error 无法获知文件大小");
				return;
			}
			if (inputStream == null) {
				Logger.d("download error 无法获取文件");
				return;
			}
			File file = new File(CriConstants.CHILD_MUSIC_PATH);
			if (!file.exists()) {
				// mkdir creates only the last directory level, so the parent of CHILD_MUSIC_PATH
				// must already exist.
				file.mkdir();
			}
			// Plain concatenation, so CHILD_MUSIC_PATH must end with a separator for the file to
			// land inside that directory.
			String thisChildImgPath = CriConstants.CHILD_MUSIC_PATH + logImageName;
			outputStream = new FileOutputStream(thisChildImgPath);

			byte buf[] = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1.
			do {
				int numread = inputStream.read(buf);          
                if (numread == -1) {                  
                	break;             
                }          
                outputStream.write(buf, 0, numread);          
                outputStream.flush();
			} while (true);
			inputStream.close();
			outputStream.close();
			Logger.d("download push image end>>>" + logImageName);
			//下载原始图片保留备用
			event.setLocalImageUrl(thisChildImgPath);
			AppPreferences.getInstance(parent.handler.application.getApplicationContext()).setCustomEvent(event);
		} catch (Exception e) {

			Logger.d("download push image error");
		} finally {
			// Closes whatever is still open when an exception stopped the copy; errors during
			// close are ignored.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {

			}

		}

	}

}
