/*
 * Reads and writes whole files, either in the app's private storage by name or at an absolute
 * path. Every I/O error is printed and swallowed. The reads return "" or null on failure instead
 * of throwing. Strings are encoded and decoded with the platform default charset.
 */
package com.melviro.local.preference;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	public static void writeStringToPrivateFile(Context context,
			String fileName, String content) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE truncates an existing file, so the new content replaces the old.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// Encoded with the default charset, which matches the decoding in getString.
			fos.write(content.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void writeBytesToSdcard(byte[] bytes, String path) {
		File file = new File(path);
		FileOutputStream fos = null;
		try {
			// An existing file is deleted and then created again. Otherwise the parent directories
			// are made. A path with no parent makes getParentFile return null, and the resulting
			// NullPointerException is caught and printed below.
			if (file.exists()) {
				file.delete();
			} else {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 删除应用私有文件并判断是否正常删除
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean deletePrivateFile(Context context, String fileName) {
		return context.deleteFile(fileName);
	}

	public static byte[] getByteArrayFromSdcard(String path) {
		FileInputStream fis = null;
		byte[] bytes = null;
		try {
			fis = new FileInputStream(new File(path));
			// The buffer is sized from available() and filled by one read call.
			bytes = new byte[fis.available()];
			fis.read(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// null when opening or reading failed.
		return bytes;
	}

	public static String getString(Context context, String fileName) {
		FileInputStream fis = null;
		try {

			fis = context.openFileInput(fileName);
			// A missing file is caught as FileNotFoundException, and the method then falls through
			// to return "".
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			return new String(buffer);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception. The same "" that an empty file gives.
		return "";
	}

	public static String getStringFromSdcard(String path) {

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(path));
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			return new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

}
