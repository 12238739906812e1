/*
 * Walks a directory tree depth first and adds every regular file whose name equals fileName to the
 * caller's list, as a map holding "name" and "path".
 */
package com.welteren.core.utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件操作
 */
public class FileUtil {

	/** 在目录 root 及其子目录中查找名为 fileName 的文件，每个找到的文件以 name/path 加入 result */
	public static void searchFile(String fileName, File root, List<Map<String, Object>> result) {
		File[] files = root.listFiles();
		// listFiles gives null for a path that is not a directory or cannot be read, so that
		// branch adds nothing instead of failing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Directories are only descended into and never reported, even when their own name
			// matches.
			if (file.isDirectory()) {
				searchFile(fileName, file, result);
			} else if (file.getName().equals(fileName)) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", file.getName());
				map.put("path", file.getAbsolutePath());
				result.add(map);
			}
		}
	}
}
