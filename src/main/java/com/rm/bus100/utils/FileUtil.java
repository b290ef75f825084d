/*
 * Manages the app's on-disk layout and small file tasks. init picks a base directory, on external
 * storage when it is mounted and on internal files storage otherwise, and on external storage
 * creates the typed subdirectories that getDir resolves. Serialized objects live apart, in the
 * private "objects" app directory, where writeObject2 rewrites a file only when readObject's copy
 * differs. Other helpers copy and unzip an asset into the external cache, save bitmaps as JPEG,
 * and search, rename or delete files. Until init runs, baseDir is null and getDir answers "/".
 */
package com.rm.bus100.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.rm.bus100.app.BusApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

	/**
	 * Each name doubles as a subdirectory name under baseDir, except home, which maps to baseDir
	 * itself.
	 */
	public static enum DirType {
		home, pic, file, tmp, log, download, snd,
	}

	/**
	 * Ends with a separator once set; null until init runs, and reset to null if init throws.
	 */
	private static String baseDir;

	public static String uploadImagePath;

	private final static String OBJECTS_DIR = "objects";

	/**
	 * Yields the stored object only when it is null or an instance of cls. A missing file, a read
	 * error or an object of another type all give null, and exceptions are swallowed.
	 */
	public static Object readObject(String fileName, Class<?> cls) {

		Object object = null;
		String path = BusApplication.appInstance.getDir("objects",
				Context.MODE_PRIVATE).getAbsolutePath();
		File objectFile = new File(path + File.separatorChar + fileName);
		if (objectFile.isFile()) {
			try {
				FileInputStream fileInputStream = new FileInputStream(objectFile);
				try {
				ObjectInputStream objectInputStream = new ObjectInputStream(
						fileInputStream);
				Object readObject = objectInputStream.readObject();
				objectInputStream.close();
				if (readObject == null || cls.isInstance(readObject)) {
					object = readObject;
				}
				} finally {
					fileInputStream.close();
				}
			} catch (Exception ex) {
			}
		}
		return object;
	}

	/**
	 * Creates any missing parent directories before the file itself. For a new file it returns
	 * createNewFile's result, and for an existing file it returns true.
	 */
	public static boolean createFile(String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
			return	file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}


	/**
	 * Example: with baseDir "/storage/pkg/", log resolves to "/storage/pkg/log/" and home to
	 * "/storage/pkg/".
	 */
	public static String getDir(DirType type) {
		if (baseDir == null) {
			return "/";
		} else {
			if (type == DirType.home) {
				return baseDir;
			} else if (type == DirType.pic) {
				return baseDir + getPicDirName() + File.separatorChar;
			} else {
				return baseDir + type.name() + File.separatorChar;
			}
		}
	}

	public static String getPicDirName() {
		return DirType.pic.name();
	}

	public static String encodeName(String src) {
		String result = CallUtil.md5(src);
		return result;
	}

	/**
	 * Keeps the last count segments of url, joined with '-'. Example: for "a/b/c.png" with count
	 * 2, the '/' at index 3 drops count to 1 and the '/' at index 1 drops it to 0, so substring(2)
	 * gives "b/c.png", returned as "b-c.png". With fewer slashes than count, idx ends at -1 and
	 * the whole url is used.
	 */
	public static String getLastSegments(String url, int count) {
		if (getDir(DirType.home) == null) {
			return null;
		} else if (count <= 0) {
			return null;
		} else {
			int idx = url.length();
			while ((idx = url.lastIndexOf('/', idx - 1)) >= 0) {
				if (--count <= 0) {
					break;
				}
			}
			return url.substring(idx + 1).replace('/', '-');
		}
	}

	/**
	 * The file name is encodeName(name), not name itself, so callers must go through this method
	 * to find the file again.
	 */
	public static String getFilePath(String type, String name) {
		String homeDir = getDir(DirType.home);
		return (homeDir == null) ? null : homeDir + File.separatorChar
				+ type + File.separatorChar + encodeName(name);
	}

	public static void init(Context context) {
		try {
			// On internal storage the method returns here, before uploadImagePath is set and
			// before any subdirectory is created.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				baseDir = context.getFilesDir().getAbsolutePath()
						+ File.separatorChar;
				return;
			}

			String appName = context.getPackageName();
			baseDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separatorChar + appName
					+ File.separatorChar;
			File dir = new File(baseDir);
			// A plain file standing at the path is deleted so that the directory can be created in
			// its place.
			if (!dir.isDirectory()) {
				dir.delete();
				dir.mkdirs();
			}
			uploadImagePath = baseDir + "upload.png";
		} catch (Exception ex) {
			baseDir = null;
			return;
		}
		String[] dirs = { getPicDirName(), DirType.file.name(),
				DirType.log.name(), DirType.tmp.name(), DirType.snd.name(),
				DirType.download.name() };

		// Matched to dirs by index: pic, at index 0, gets no .nomedia entry and loses any existing
		// one, while each other directory gets one.
		boolean[] nomedia = { false, true, true, true, true, true,true };

		for (int i = 0; i < dirs.length; i++) {
			String path = baseDir + dirs[i] + File.separatorChar;
			File file = new File(path);
			if (!file.isDirectory()) {
				file.delete();
				file.mkdirs();
			}
			File nomediaDir = new File(path + ".nomedia");
			if (nomedia[i]) {
				if (!nomediaDir.exists()) {
					nomediaDir.mkdirs();
				}
			} else {
				if (nomediaDir.exists()) {
					nomediaDir.delete();
				}
			}
		}
	}

	/**
	 * Works only when the asset is not yet in the external cache. It copies the asset there in 1
	 * KB chunks, then unzips the copy into the same cache directory. Errors are printed, and the
	 * streams are closed again in finally.
	 */
	public static void copyAssetToCache(Context context, String fName) {
		InputStream is = null;
		FileOutputStream fos = null;
		String path = context.getExternalCacheDir().getAbsolutePath();
		File file = new File(path + "/" + fName);
		if (!file.exists()) {
			try {
				is = context.getResources().getAssets().open(fName);
				File fileDir = new File(path);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				fos = new FileOutputStream(path + "/" + fName);
				byte[] buffer = new byte[1024];
				int read = -1;
				// read returns -1 at the end of the asset, which the > 0 test stops on.
				while ((read =is.read(buffer)) > 0) {
					fos.write(buffer, 0, read);
				}
				fos.flush();
				fos.close();
				is.close();
				System.out.println("success");
				unzip(path+"/"+fName, context.getExternalCacheDir().getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e) {
				}
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Extracts every entry of zipPath under targetDir. Directory entries lose their trailing '/'
	 * before mkdirs, and file entries are copied in 1 KB chunks until read returns -1 at the end
	 * of the entry. Exceptions are printed, not rethrown.
	 */
	public static void unzip(String zipPath, String targetDir) {
		int BUFFER = 1024; 
		String strEntry; 
		try {
			FileInputStream fis = new FileInputStream(zipPath);
			ZipInputStream zis = new ZipInputStream(fis);
			try {
			ZipEntry entry; 
			while ((entry = zis.getNextEntry()) != null) {
			
				int count; 
				byte data[] = new byte[BUFFER];

				strEntry = entry.getName();
				if (entry.isDirectory()) {
					strEntry = strEntry.substring(0, strEntry.length() - 1);
					new File(targetDir + File.separator + strEntry).mkdirs();
				} else {
					File entryFile = new File(targetDir + File.separator
							+ strEntry);
					entryFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(entryFile);
					try {
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						fos.write(data, 0, count); 
						fos.flush();
					}
					} finally {
					fos.close();
					}
				}
			}
			} finally {
			zis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces any old file at fname and writes bm as JPEG at the given quality, which
	 * Bitmap.compress takes as 0 to 100. IOException is printed, and the finally block closes the
	 * stream whatever compress returns.
	 */
	public static void saveBitmap(Bitmap bm,String fname,int quality)
    {
        FileOutputStream fOut = null;        
        
        try{
        	deleteFile(fname);
            if(createFile(fname)){
            	fOut = new FileOutputStream(fname);
            	if(bm.compress(Bitmap.CompressFormat.JPEG, quality, fOut))
            	{
            		fOut.flush();
            		fOut.close();
            	} 
            }
        }catch(IOException ex){
            ex.printStackTrace();
        }finally
        {
        	try {
        		if(fOut!=null)
        		fOut.close();
			} catch (IOException e) {
			}
        }
    }
	

	/**
	 * Renames within oldPath only when the names differ, the old file exists and the new name is
	 * free. Every other case only prints a message.
	 */
	public static void renameFile(String oldPath, String oldName, String newName) {
		if (!oldName.equals(newName)) {
			File oldfile = new File(oldPath + "/" + oldName);
			File newfile = new File(oldPath + "/" + newName);

			if (oldfile.exists()) {
				if (newfile.exists()) {
					System.out.println(newName + "已经存在！");
				} else {
					oldfile.renameTo(newfile);
				}
			}
		} else {
			System.out.println("新文件名和旧文件名相同...");
		}

	}

	/**
	 * Skips the write when the stored copy equals object by equals(). readObject is given
	 * object.getClass(), so a stored object of another type counts as absent and gets overwritten.
	 * Write errors are ignored.
	 */
	public static void writeObject2(String fileName, Object object) {
		if (object != null && fileName != null) {
			Object objectFile = readObject(fileName, object.getClass());
			if (objectFile == null || !objectFile.equals(object)) {
				String path = BusApplication.appInstance.getDir(OBJECTS_DIR,
						Context.MODE_PRIVATE).getAbsolutePath();
				File objectFile2 = new File(path + File.separatorChar
						+ fileName);
				if (objectFile2.exists()) {
					objectFile2.delete();
					objectFile2 = new File(path + File.separatorChar + fileName);
				}
				try {
					ObjectOutputStream objectOutputStream = new ObjectOutputStream(
							new FileOutputStream(objectFile2));
					objectOutputStream.writeObject(object);
					objectOutputStream.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Unlike uploadImagePath, which is fixed by init, this path is built from baseDir at the time
	 * of the call.
	 */
	public static File getUploadImageFile() {
		File file = new File(baseDir, "upload.png");
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		return file;
	}

	/**
	 * True only when an existing file was actually deleted. A missing file or an exception gives
	 * false.
	 */
	public static boolean deleteFile(String fname) {
		try {
			File file = new File(fname);
			if (file.exists()) {
				return file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Searches depth first through every subdirectory for a file, not a directory, named fileName,
	 * logging each entry it visits. A path that cannot be listed gives false.
	 */
	public static boolean containsFile(String pathName,String fileName){
		File file = new File(pathName);
		boolean flag = false;
		File[] listFiles = file.listFiles();
		if(listFiles!=null){
			Log.d("TAG", "files->"+listFiles.length);
			for(File f:listFiles){
				Log.d("TAG", "fileName->"+f.getAbsolutePath());
				if(f.isDirectory()){
					if(containsFile(f.getAbsolutePath(),fileName)){
						return true;
					}
				}else if(f.getName().equals(fileName)){
					return true;
				}
			}
		}
		return flag;
	}

	public boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Deletes the same "objects" directory file that writeObject2 writes and readObject reads.
	 */
	public static void deleteObject(String fileName) {
		if (fileName != null) {
			String path = BusApplication.appInstance.getDir("objects",
					Context.MODE_PRIVATE).getAbsolutePath()
					+ "/" + fileName;
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

}
