/*
 * Builds JPEG file paths under a "/huoxiaoxiao/" folder and writes bitmaps there. Paths on
 * external storage are made only when the storage state is MEDIA_MOUNTED, and then the folder is
 * created first, with null or "" returned if that fails. File names come from the current time,
 * from the time plus a random five-digit number, or from an MD5 of a URI inside the app's data
 * directory, so the same URI always maps to the same file. deleteFile removes a path, and
 * NetHelper calls it to discard compressed upload copies.
 */
package com.zm.huoxiaoxiao.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class FileUtil
{
	/**
	 * Slashes on both sides let FOLDER sit directly between a base directory and a file name.
	 */
	final static String FOLDER = "/huoxiaoxiao/";
	final static String SUFFIX = ".jpg";

	/**
	 * Shows the bitmap in iv when both are non-null, encodes it as JPEG at quality 100 and writes
	 * it to FOLDER/name.jpg on external storage. Returns that path, or null when storage is not
	 * mounted, the folder cannot be made or the write throws; storage and write failures also show
	 * a toast.
	 */
	private static String saveImage(Context mContext, Bitmap bitmap,
			ImageView iv, String name)
	{
		String path = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ FOLDER + name + SUFFIX;
			if (bitmap != null && iv != null)
			{
				iv.setImageBitmap(bitmap);
			}
			File file = new File(path);
			String foldername = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + FOLDER;

			File folder = new File(foldername);
			// Goes on when the folder already exists, mkdir creates it or it is already a
			// directory; mkdir makes only the last level, so the storage root must exist.
			if ((folder == null) || (!folder.exists() && !folder.mkdir() && !folder.isDirectory()))
			{
				path = null;
				System.out.println("Error: make dir failed!");
			}
			else
			{
				try
				{
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Encoding into memory first means the file is opened only after compression
					// has finished.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					FileOutputStream os = new FileOutputStream(file);
					try {
						os.write(stream.toByteArray());
					} finally {
						// Closing in finally releases the file even when write throws; the
						// exception then reaches the catch below, which sets path to null.
						os.close();
					}

				}
				catch (Exception e)
				{
					path = null;
					ToastUtil.showLongToast(mContext, R.string.pic_file_wrong);
				}
			}

		}
		else
		{
			ToastUtil.showLongToast(mContext, R.string.pic_sdcard_wrong);
		}
		return path;
	}

	/**
	 * The name is the current millisecond count. When storage is mounted the file is placed under
	 * FOLDER, or null is returned if the folder fails; otherwise it is the bare name with no
	 * folder.
	 */
	public static File getTempImageFile()
	{
		String strFolder = "";
		String name = String.valueOf(System.currentTimeMillis());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			strFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ FOLDER;
			File folder = new File(strFolder);
			if ((folder == null) || (!folder.exists() && !folder.mkdir() && !folder.isDirectory()))
			{
				System.out.println("Error: make dir failed!");
				return null;
			}
			return new File(strFolder + name + SUFFIX);
		}
		return new File(strFolder + name + SUFFIX);
	}

	/**
	 * Same layout as getTempImageFile but returns a String, with "" for a folder failure. The
	 * random number is added arithmetically to the milliseconds, so 1000 ms plus 55000 gives
	 * "56000.jpg".
	 */
	public static String getTempImageFilePath()
	{
		String strFolder = "";
		Random random = new Random();
		// nextDouble() is in [0,1); times 90000 and truncated it gives 0..89999, plus 10000 gives
		// 10000..99999, e.g. 0.5 gives 45000 + 10000 = 55000.
		int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数

		String name = String.valueOf(System.currentTimeMillis() + rannum);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			strFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ FOLDER;
			File folder = new File(strFolder);
			if ((folder == null) || (!folder.exists() && !folder.mkdir() && !folder.isDirectory()))
			{
				System.out.println("Error: make dir failed!");
				return "";
			}
			return strFolder + name + SUFFIX;
		}
		return strFolder + name + SUFFIX;
	}
	
	/**
	 * Names the file from Common.getTimeNowMm() and a random number in the same 10000..99999
	 * range; returns null on folder failure.
	 */
	public static File getImageFile()
	{
		Random random = new Random();
		int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数
		String strFolder = "";
		String name = Common.getTimeNowMm() + rannum;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			strFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ FOLDER;
			File folder = new File(strFolder);
			if ((folder == null) || (!folder.exists() && !folder.mkdir() && !folder.isDirectory()))
			{
				System.out.println("Error: make dir failed!");
				return null;
			}
			return new File(strFolder + name + SUFFIX);
		}
		return new File(strFolder + name + SUFFIX);
	}
	
	/**
	 * Reads this package's applicationInfo.dataDir; returns "" if the package manager cannot find
	 * the package.
	 */
	public static String getAppDataDir()
	{
		String dir = "";
		PackageManager pm = MyApplication.getContext().getPackageManager();
		String packageName = MyApplication.getContext().getPackageName();
		try
		{
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			dir = packageInfo.applicationInfo.dataDir;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		return dir;
	}
	
	/**
	 * Hashing the URI gives a stable name, so repeated calls with one URI point at the same cached
	 * file. No mount check is made, since the folder sits under getAppDataDir().
	 */
	public static File getImageFileMD5(String uri)
	{
		String name = MD5Util.getMD5(uri);
		String strFolder = FileUtil.getAppDataDir() + FOLDER;

		File folder = new File(strFolder);
		if ((folder == null) || (!folder.exists() && !folder.mkdir() && !folder.isDirectory()))
		{
			System.out.println("Error: make dir failed!");
			return null;
		}
		return new File(strFolder + name + SUFFIX);
	}
	
	/**
	 * The result of delete is dropped, so a missing or undeletable file passes without notice.
	 */
	public static void deleteFile(String strPath)
    {
		File file2Del = new File(strPath);
		if (file2Del!=null)
		{
			file2Del.delete();
		}
    }
	
}
