/*
 * MD5 helpers: compute hashes a file through FlashFileUtil, and md5 hashes bytes with one shared
 * MessageDigest and returns lowercase hex through ByteDecoder.
 */
package framework.image;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pj.ishuaji.cheat.flash.core.FlashFileUtil;

/**
 * 下载文件的 MD5 校验
 */
public final class FileChecksum {
	private static MessageDigest digest;

	/** 准备 MD5 算法 */
	public static void prepare() {
		if (digest == null) {
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
			}
		}
	}

	/** 服务器是否给出了校验值 */
	public static boolean isValid(String checksum) {
		// A blank or whitespace-only value counts as no checksum.
		return checksum != null && checksum.trim().length() > 0;
	}

	/** 文件的 MD5，十六进制 */
	public static String compute(File file) {
		return FlashFileUtil.md5OfFile(file);
	}

	static String md5(byte[] data) {
		// Creates the digest on first use.
		prepare();
		byte[] hash;
		// The digest is shared and keeps state, so calls are serialized on the class lock.
		synchronized (FileChecksum.class) {
			hash = digest.digest(data);
		}
		return new String(ByteDecoder.decode(hash));
	}
}
