/*
 * Singleton of file helpers: an MD5 hex digest of a string, an existence check, recursive emptying
 * of a folder and recursive size in megabytes. The delete and size helpers walk directories depth
 * first, and they treat a null or missing file as nothing to delete or as size 0.
 */
package com.norsalia.jy.base.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类
 */
public class FileUtils {

	private static FileUtils fileUtils = null;

	private FileUtils() {
	}

	public static synchronized FileUtils getInstance() {
		if (fileUtils == null) {
			fileUtils = new FileUtils();
		}
		return fileUtils;
	}

	/**
	 * md5加密(UTF-8字节，32位小写十六进制)
	 * 
	 * @param str
	 * @return 加密后的字符串；str为null时返回null
	 */
	public String md5(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Masking turns the signed byte into 0 to 255, and values below 16 get a leading
				// zero so each byte gives two digits: 0x0A becomes "0a".
				int value = b & 0xFF;
				if (value < 0x10) {
					hex.append('0');
				}
				hex.append(Integer.toHexString(value));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 判断文件(或文件夹)是否存在
	 * 
	 * @param path
	 * @return
	 */
	public boolean isFileExist(String path) {
		if (path == null || path.equals("")) {
			return false;
		}
		return new File(path).exists();
	}

	/**
	 * 清空文件夹：删除其中所有文件和子文件夹，文件夹本身保留；传入的是文件时删除该文件
	 * 
	 * @param file
	 */
	public void deleteAll(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteAll(child);
					// The recursive call has already emptied the child, which File.delete needs
					// before it can remove a directory; plain files were deleted inside that call.
					if (child.isDirectory()) {
						child.delete();
					}
				}
			}
		} else {
			file.delete();
		}
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param file
	 * @return 单位为M，保留两位小数，如"1.25"；文件夹不存在时为"0.00"
	 */
	public String getFolderSize(File file) {
		long size = getSize(file);
		// Bytes are divided by 1,048,576 and rounded half up to two places: 5,000,000 bytes is
		// 4.768... and gives "4.77".
		BigDecimal mb = new BigDecimal(size).divide(new BigDecimal(1024 * 1024), 2,
				BigDecimal.ROUND_HALF_UP);
		return mb.toPlainString();
	}

	/**
	 * 递归计算字节数
	 */
	private long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}
