/*
 * Finds storage mount points by reading /proc/mounts and the system vold.fstab once, when the
 * lazily created singleton is first requested. The constructor must call loadMountPaths before
 * parseFstab, because loading is what fills the fstab lines that parsing turns into the array
 * returned by getStoragePaths. getMountPaths returns the writable mount directories with
 * duplicates removed, or the external storage directory if none are found. The static helpers only
 * query Environment and do not need the instance.
 */
package com.soltetia.cartoon.common.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * 储存路径工具类
 * 
 */
public class StoragePathUtils {
	public static final String SD_CARD_KEY = "sdCard";
	public static final String EXTERNAL_SD_CARD_KEY = "externalSdCard";
	private static final String DEV_MOUNT_KEY = "dev_mount";

	private HashMap<String, File> mountFileMap;
	private ArrayList<String> mountPaths;

	private static StoragePathUtils instance;
	/**
	 * /etc/vold.fstab 文件路径
	 */
	private String fstabPath = null;
	private ArrayList<String> fstabMountLines = new ArrayList<String>();
	private String[] mountPointArray = null;

	private StoragePathUtils() {
		this.fstabPath = Environment.getRootDirectory().getAbsolutePath() + File.separatorChar + "etc" + File.separatorChar + "vold.fstab";
		loadMountPaths();
		parseFstab();
	}

	/**
	 * Not synchronized; the first call does all the file reading, and every later call returns
	 * that same object.
	 */
	public static StoragePathUtils getInstance() {
		if (instance == null) {
			instance = new StoragePathUtils();
		}
		return instance;
	}

	/**
	 * 解析文件
	 */
	private void parseFstab() {
		this.mountPointArray = new String[this.fstabMountLines.size()];
		for (int i = 0; i < this.fstabMountLines.size(); i++) {
			// The third space-separated field is the mount point, and any colon suffix is cut off,
			// so a field such as "/mnt/sdcard:auto" becomes "/mnt/sdcard".
			String mountPoint = this.fstabMountLines.get(i).split(" ")[2];
			if (mountPoint.contains(":")) {
				mountPoint = mountPoint.substring(0, mountPoint.indexOf(":"));
			}

			this.mountPointArray[i] = mountPoint;
		}
	}

	/**
	 * 外部存储路径(sd card路径，包括可移动存储设备如OTG外接存储设备)
	 */
	public String[] getStoragePaths() {
		// With no usable fstab lines, this returns a one-element array holding the external
		// storage directory.
		if (mountPointArray != null && mountPointArray.length != 0) {
			return this.mountPointArray;
		}

		String[] paths = { Environment.getExternalStorageDirectory().getAbsolutePath() };
		return paths;
	}

	public ArrayList<String> listSdCardDirs() {
		ArrayList<String> sdCardRootDirs = new ArrayList<String>();
		File rootFile = Environment.getRootDirectory();
		File parent = rootFile.getParentFile();
		File[] listFiles = parent.listFiles();
		for (int i = 0; i < listFiles.length; i++) {
			File file = listFiles[i];
			// Looks only at the direct children of the system root's parent; the exact names are
			// matched ignoring case, but the sdcard prefix test is case-sensitive.
			if (file.isDirectory() && ("mnt".equalsIgnoreCase(file.getName()) || "storage".equalsIgnoreCase(file.getName())
					|| "sdcard".equalsIgnoreCase(file.getName()) || file.getName().startsWith("sdcard"))) {
				sdCardRootDirs.add(file.getAbsolutePath());
			}
		}
		return sdCardRootDirs;
	}

	public static boolean isStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Read-only media counts as mounted here, whereas isSdCardMounted accepts only the
		// read-write state.
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static String getSdCardRootPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	public List<String> getMountPaths() {
		return mountPaths;
	}

	private void loadMountPaths() {
		mountFileMap = new HashMap<String, File>(10);
		List<String> pointList = new ArrayList<String>(10);
		mountPaths = new ArrayList<String>(10);

		try {
			File mountFile = new File("/proc/mounts");
			if (mountFile.exists()) {
				Scanner scanner = new Scanner(mountFile);
				try {
				while (scanner.hasNext()) {
					String line = scanner.nextLine();
					// Only vold block devices and fuse mounts are kept, and the second field of
					// each such line is its mount point.
					if (line.startsWith("/dev/block/vold/") || line.startsWith("/dev/fuse")) {
						String[] lineElements = line.split(" ");
						String element = lineElements[1];
						pointList.add(element);
					}
				}
				} finally {
					// The scanner is closed even if a line fails to parse, and the outer catch
					// only logs, so an unreadable file simply adds no points.
					scanner.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			File mountFile = new File("/system/etc/vold.fstab");
			if (mountFile.exists()) {
				Scanner scanner = new Scanner(mountFile);
				try {
				while (scanner.hasNext()) {
					String deviceLine = scanner.nextLine();
					// Each dev_mount line is kept for parseFstab whether or not its path is new,
					// but the path is added to the candidate list only if /proc/mounts has not
					// supplied it already.
					if (deviceLine.startsWith(DEV_MOUNT_KEY)) {
						String[] s = deviceLine.split(" ");
						String lable = s[2];
						fstabMountLines.add(deviceLine);
						String path = "";
						if (!lable.contains(":")) {
							path = lable;
						} else {
							path = lable.substring(0, lable.indexOf(":"));
						}
						if (!pointList.contains(path)) {
							pointList.add(path);
						}
					}
				}
				} finally {
					scanner.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 用子文件名哈希和长度作指纹，去掉指向同一存储的重复挂载点
		List<String> fileLen = new ArrayList<String>(10);
		// Each writable directory gets a fingerprint built from its children's name hashes and
		// lengths, for example one 3-byte file named "a" gives "[97:3, ]". Only the first point
		// with a given fingerprint is kept, so all empty writable directories collapse to the
		// first one found.
		for (String point : pointList) {
			File file = new File(point);
			if (file.exists() && file.isDirectory() && file.canWrite()) {
				File[] subFiles = file.listFiles();
				String fileFlag = "[";
				if (subFiles != null) {
					for (File f : subFiles) {
						fileFlag += f.getName().hashCode() + ":" + f.length() + ", ";
					}
				}
				fileFlag += "]";
				if (!fileLen.contains(fileFlag)) {
					fileLen.add(fileFlag);
					mountPaths.add(point);
				}
			}
		}
		pointList.clear();
		// Ensures getMountPaths never returns an empty list.
		if (mountPaths.isEmpty()) {
			mountPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
	}
}
