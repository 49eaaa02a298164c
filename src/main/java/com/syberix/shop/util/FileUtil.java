package com.syberix.shop.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SD卡上的文件操作
 */
public class FileUtil {

	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Whether the SD card has at least mb megabytes free.
	 */
	public static boolean isAvaiableSpace(int mb) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() / 1024 / 1024 >= mb;
	}

	/**
	 * Makes dir and its parents under the SD card root, e.g. "ttyz/download".
	 */
	public static File createSDDir(String dir) {
		File file = new File(Environment.getExternalStorageDirectory(), dir);
		file.mkdirs();
		return file;
	}

	// 打开apk文件进行安装
	public static void openFile(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
