/*
 * Accepts non-hidden directories and files whose lowercased name ends with one of the listed
 * document or image extensions.
 */
package com.gensee.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * 可上传为文档的文件：目录（供递归查找，隐藏目录除外）及文档、图片类文件
 */
public class UploadFileFilter implements FileFilter {
	private static final String[] EXTS = { ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt", ".jpg",
			".jpeg", ".png", ".bmp" };

	@Override
	public boolean accept(File file) {
		// Lowercased with Locale.US, so "Report.PDF" matches .pdf whatever the device language.
		String name = file.getName().toLowerCase(Locale.US);
		if (name.startsWith(".")) {
			return false;
		}
		if (file.isDirectory()) {
			return true;
		}
		for (String ext : EXTS) {
			if (name.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
}
