/*
 * Unpacks a course zip package into the download folder and converts its files. parseConfigs reads
 * every encrypted config.xml found one folder deep into CwareInfo objects. prepareDirectories must
 * run next to set extractDir and configDir before importZip uses them. importZip extracts the
 * entries that stay inside extractDir, copies the images, stores timepoint.xml decrypted and
 * paper.xml re-encrypted, converts the video key file, then deletes the zip and the working files.
 * hasZipFiles is a standalone check for pending packages.
 */
package com.obdera.chinalawedu.pad.download.activate.zip;

import android.content.Context;
import android.os.Environment;

import com.obdera.crypto.AesUtil;
import com.obdera.crypto.DesUtil;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.device.StorageUtil;
import com.obdera.html.HtmlRewriter;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.download.activate.model.CwareInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/***
 * 视频包导入
 */
public final class ZipPackageLoader {

	private Context context;
	private String zipPath;
	/**
	 * Set by prepareDirectories. configDir is the cwareId folder inside extractDir, where the
	 * extracted config, paper and timepoint files are read from.
	 */
	private String configDir;
	private String extractDir;

	public ZipPackageLoader() {
	}

	public ZipPackageLoader(String zipPath, Context context) {
		this.zipPath = zipPath;
		this.context = context;
	}
	
	/**
	 * Copies the files of tempPath/fileName/img one level deep into tempPath/img; any error is
	 * printed and ends the copy.
	 */
	private static void copyImages(String tempPath, String fileName) {
		try {
			File[] files = new File(tempPath + File.separator + fileName).listFiles();
			String imgPath = tempPath;

			File imgfile;
			// A missing source folder makes listFiles return null; the resulting exception is
			// caught, so nothing is copied.
			int length = files.length;
			for (int i = 0; i < length; i++) {
				imgfile = files[i];
				if ((imgfile.isDirectory()) && (imgfile.getName().equals("img"))) {
					imgPath = imgPath + File.separator + imgfile.getName();
					File imgv2 = new File(imgPath);
					imgv2.mkdir();
					for (File imgp : imgfile.listFiles()) {
						File file = new File(imgPath + File.separator + imgp.getName());
						file.createNewFile();
						FileOutputStream output = new FileOutputStream(file);
						FileInputStream input = null;
						try {
							input = new FileInputStream(imgp);
							byte[] buffer = new byte[1024];
							int len;
							while ((len = input.read(buffer)) != -1) {
								output.write(buffer, 0, len);
								output.flush();
							}
						} finally {
							if (input != null) {
								input.close();
							}
							output.close();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		// Canonical paths resolve "..", "." and symbolic links. The separator suffix stops a
		// sibling such as /data/ab from passing for base /data/a.
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals(basePath)
				|| filePath.startsWith(basePath + File.separator);
	}

	private static boolean decryptVideo(String cwareId, String extractDir, String key) {
		// Without a key, one is fetched from a URL built from cwareId and the MD5 of it plus a
		// fixed suffix, with a 5 second connect timeout. If the fetch fails the key stays null and
		// is still passed on.
		if (key == null) {
			String keyUrl = "http://mportal.example/Course/getCwareKey?cwId="
					+ cwareId
					+ "&Mkey="
					+ Md5Util
							.md5Hex(cwareId
									+ "CWARE_KEY_SALT_PLACEHOLDER");
			try {
				URL url = new URL(keyUrl);
				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(5000);
				InputStream inputStream = conn.getInputStream();
				if (inputStream == null)
					throw new Exception("request serverey fail....");
				try {
					key = StreamUtil.readString(inputStream);
				} finally {
					inputStream.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Hands videofile.key, videofile.dat, the key and the app key to
		// AesUtil.encryptFileToFile, and its result becomes this method's result.
		return AesUtil.encryptFileToFile(new File(extractDir, "videofile.key"),
				new File(extractDir, "videofile.dat"), key,
				AppConstants.appKey);
	}

	/** 判断zip目录下是否有zip包 */
	public static boolean hasZipFiles() {
		// Repeats the activity's folder lookup. The result is true only when external storage is
		// mounted, the import folder exists and it holds at least one .zip file.
		boolean flag = false;
		if (StorageUtil.isSdCardMounted()) {
			String externalStorage = Environment.getExternalStorageDirectory()
					.getPath();
			String zipSubPath = externalStorage + File.separator
					+ "chinalawedu/zip";
			AppPreferences appPreferences = AppPreferences.getInstance();
			String zipPath = appPreferences.getImportPath(zipSubPath);
			if (FileUtil.exists(zipPath)) {
				File zipFile = new File(zipPath);
				File[] files = zipFile.listFiles(FileUtil.getExtensionFilter(".zip"));
				if (files.length > 0) {
					flag = true;
				}
			}
		}
		return flag;
	}

	public final List parseConfigs() {
		// Only file entries whose second path segment is config.xml are parsed, so "A1/config.xml"
		// matches but a root-level "config.xml" does not. Each one is DES-decrypted with a fixed
		// key, parsed as XML and mapped from the first element of each tag. Any exception stops
		// the walk, but configs already parsed are still returned.
		List list = new ArrayList();
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(this.zipPath);
			Enumeration entries = zipFile.entries();
			String configKey = "DES_KEY_PLACEHOLDER";
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (!entry.isDirectory()) {
					String fileName = entry.getName();
					InputStream is = zipFile.getInputStream(entry);
					String fnames[] = fileName.split("/");
					// 只处理config文件
					if ((fnames.length > 1) && "config.xml".equals(fnames[1])) {
						String xmlStr = StreamUtil.readString(is);
						String xmlDecrtptString = DesUtil.decrypt(xmlStr, configKey);
						Document xmlDoc = StreamUtil.parseXml(xmlDecrtptString);
						CwareInfo cwareInfo = new CwareInfo();
						Element e = xmlDoc.getDocumentElement();
						NodeList nodes1 = e.getElementsByTagName("CwareID");
						Node node1 = nodes1.item(0);
						// A missing tag or empty element leaves the matching field unset.
						if (node1 != null && node1.getFirstChild() != null) {
							String cwared = node1.getFirstChild()
									.getNodeValue();
							cwareInfo.setCwareId(cwared);
						}
						NodeList nodes5 = e.getElementsByTagName("cwid");
						Node node5 = nodes5.item(0);
						if (node5 != null && node5.getFirstChild() != null) {
							String cwareid = node5.getFirstChild()
									.getNodeValue();
							cwareInfo.setCwid(cwareid);
						}
						NodeList nodes2 = e.getElementsByTagName("CwareName");
						Node node2 = nodes2.item(0);
						if (node2 != null && node2.getFirstChild() != null) {
							String cwareName = node2.getFirstChild()
									.getNodeValue();
							cwareInfo.setCwareName(cwareName);
						}
						NodeList nodes6 = e.getElementsByTagName("pathurl");
						Node node6 = nodes6.item(0);
						if (node6 != null && node6.getFirstChild() != null) {
							String pathurl = node6.getFirstChild()
									.getNodeValue();
							cwareInfo.setPathUrl(pathurl);
						}
						NodeList nodes3 = e.getElementsByTagName("VideoID");
						Node node3 = nodes3.item(0);
						if (node3 != null && node3.getFirstChild() != null) {
							String pathurl = node3.getFirstChild()
									.getNodeValue();
							cwareInfo.setVideoId(pathurl);
						}
						NodeList nodes4 = e.getElementsByTagName("VideoName");
						Node node4 = nodes4.item(0);
						if (node4 != null && node4.getFirstChild() != null) {
							String pathurl = node4.getFirstChild()
									.getNodeValue();
							cwareInfo.setVideoName(pathurl);
						}
						NodeList nodes9 = e.getElementsByTagName("PlayType");
						Node node9 = nodes9.item(0);
						if (node9 != null && node9.getFirstChild() != null) {
							String pathurl = node9.getFirstChild()
									.getNodeValue();
							// A non-numeric PlayType throws, which ends parsing for this entry and
							// all later ones.
							cwareInfo.setPlayType(Integer.parseInt(pathurl));
						}
						NodeList nodes12 = e.getElementsByTagName("VideoUrl");
						Node node12 = nodes12.item(0);
						if (node12 != null && node12.getFirstChild() != null) {
							String pathurl = node12.getFirstChild()
									.getNodeValue();
							cwareInfo.setVideoUrl(pathurl);
						}
						list.add(cwareInfo);
					}
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtil.close(zipFile);
		}
		return list;
	}

	public final void prepareDirectories(CwareInfo cwareInfo) {
		// 获取外置SD卡的路径
		AppPreferences appPreferences = AppPreferences.getInstance();
		String externalStorage = Environment.getExternalStorageDirectory()
				.getPath();
		String downloadSubPath = externalStorage + File.separator
				+ "chinalawedu/download";
		downloadSubPath = appPreferences.getDownloadPath(downloadSubPath);
		// With cwid 12, videoId 7 and cwareId 99, extractDir is downloadDir/12/toFileName("7") and
		// configDir is that path plus /99.
		String cwidDir = downloadSubPath + File.separator + cwareInfo.getCwid();
		String videoDir = cwidDir + File.separator
				+ StringUtil.toFileName(cwareInfo.getVideoId());
		this.extractDir = videoDir;
		// 解压config.xml,paper.xml对应的目录
		String configDir = this.extractDir + File.separator
				+ cwareInfo.getCwareId();
		this.configDir = configDir;
	}

	public final boolean importZip(CwareInfo cwareInfo, String callBack) {
		// Returns true only if every step finishes. Any exception is printed and returns false,
		// leaving whatever was already extracted in place. callBack is the courseware key handed
		// to decryptVideo, and null makes it fetch one.
		try {
			String dbKey = "DES_KEY_PLACEHOLDER";
			// extractDir must already have been set by prepareDirectories.
			FileUtil.createDir(this.extractDir);
			String targetPath = this.extractDir;
			ZipInputStream Zin = null;
			try {
				Zin = new ZipInputStream(new FileInputStream(
						this.zipPath));//输入源zip路径
				ZipEntry entry;
				while ((entry = Zin.getNextEntry()) != null) {
					String fileName = entry.getName();
					if (entry.isDirectory()) {
						// Directory entry names end in '/', which is trimmed before the path is
						// built.
						fileName = fileName.substring(0, fileName.length() - 1);
						File dir = new File(targetPath + File.separator + fileName);
						// Entries that would resolve outside targetPath, such as "../x", are
						// skipped.
						if (!isInsideDir(new File(targetPath), dir)) {
							continue;
						}
						dir.mkdir();
					} else {
						File file = new File(targetPath + File.separator
								+ fileName);
						if (!isInsideDir(new File(targetPath), file)) {
							continue;
						}
						// Parent folders are created because a file entry can come before its
						// directory entry, or without one.
						file.getParentFile().mkdirs();
						file.createNewFile();
						// 获取文件的输出流
						FileOutputStream out = new FileOutputStream(file);
						try {
							int len;
							// 读取（字节）字节到缓冲区
							byte[] buffer = new byte[1024];
							// The ZipInputStream returns -1 at the end of the current entry, so
							// this loop copies exactly one entry.
							while ((len = Zin.read(buffer)) != -1) {
								// 从缓冲区（0）位置写入（字节）字节
								out.write(buffer, 0, len);
								out.flush();
							}
						} finally {
							out.close();
						}
					}
				}
			} catch (ZipException e) {
				// Extraction errors are rethrown to the outer catch, so importZip returns false.
				e.printStackTrace();
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				if (Zin != null) {
					Zin.close();
				}
			}

			// Must run before the cleanup below, which deletes every folder except img, the
			// cwareId folder included.
			copyImages(this.extractDir, cwareInfo.getCwareId());

			// 获取解压出的timepoint.xml
			File timepointFile = new File(this.configDir, "timepoint.xml");
			// A missing timepoint.xml throws here and fails the import; the decrypted text is
			// written to extractDir using the platform default charset.
			InputStream timepointInput = new FileInputStream(timepointFile);
			// 获取解压出的timepoint.xml的string
			String timepointStr;
			try {
				timepointStr = StreamUtil.readString(timepointInput);
			} finally {
				timepointInput.close();
			}
			// 获取解压出的timepoint.xml解密后的string
			String timepointDecrtptString = DesUtil.decrypt(
					timepointStr, dbKey);

			String timepointPath = this.extractDir + File.separator
					+ "timepoint.xml";
			// 创建文件timepoint.xml
			FileOutputStream fp = new FileOutputStream(timepointPath);
			fp.write(timepointDecrtptString.getBytes());
			fp.close();

			// 获得解压出的paper.xml文件
			File paperFile = new File(this.configDir, "paper.xml");
			InputStream paperInput = new FileInputStream(paperFile);
			String paperStr;
			try {
				paperStr = StreamUtil.readString(paperInput);
			} finally {
				paperInput.close();
			}
			String paperDecrtptString = DesUtil.decrypt(paperStr, dbKey);

			// paper.xml is DES-decrypted, rewritten by HtmlRewriter against extractDir, then
			// AES-encrypted with the app key into extractDir/paper.xml.
			String newPaperStr = HtmlRewriter.prepareHtml(
					paperDecrtptString, this.extractDir);
			String paperEncryptString;
			try {
				paperEncryptString = AesUtil.encrypt(AppConstants.appKey,
						newPaperStr);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

			String paperPath = this.extractDir + File.separator + "paper.xml";
			FileOutputStream fps = new FileOutputStream(paperPath);
			fps.write(paperEncryptString.getBytes());
			fps.close();
			// A failed key conversion returns false before any cleanup, so the zip and the working
			// files stay on disk.
			if (!decryptVideo(cwareInfo.getCwareId(), this.extractDir,callBack)) {
				return false;
			}

			// The source zip is deleted only after every step succeeded. Then the key file,
			// version.xml and every folder except img are removed.
			FileUtil.delete(this.zipPath);
			FileUtil.delete(this.extractDir
					+ File.separator + "videofile.key");
			FileUtil.delete(this.extractDir
					+ File.separator + "version.xml");
			File[] files = new File(this.extractDir).listFiles();
			for (File file : files) {
				if ((file.isDirectory())
						&& (!(file.getName().equals("img")))) {
					FileUtil.delete(file.getAbsolutePath());
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
