/*
 * Saves the files of one multipart request to disk and records where each one went. A
 * package-level caller builds it from a RequestParser, which also supplies the upload
 * configuration through ConfigLoader, then hands over the parsed files with setFiles. Optional new
 * names can then be set with setFileName. saveFiles first resolves each file's disk path and URL,
 * then checks the total size, then writes the bytes. The shared UploadRow collects both the file
 * objects placed there during path resolution and, through getRow, the plain form parameters.
 */
package com.dradatro.base.web.request.upload;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.UploadConfig;
import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.FileSizeException;
import com.dradatro.base.exception.UploadException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.web.request.RequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: UploadFileSaver</p>
 * <p>Description: 利用Java File功能，保存上载文件，并保留上载文件的相关
 * 信息</p>
 */

public class UploadFileSaver { // 上载文件保存器

	/**
	 * Source of the multipart flag, the request, the parameters and the total size of all uploaded
	 * files.
	 */
	private RequestParser reqParser = null;
	private UploadConfig uploadConfig = null;
	private HttpServletRequest req = null;
	private UploadRow row = null;
	/**
	 * Stays null until setFiles is called, so getFileCount reports 0 and saveFiles does nothing
	 * before then.
	 */
	private UploadFile[] files = null;
	private boolean isMultipart = false;

	UploadFileSaver(RequestParser reqParser) throws UploadException {
		try {
			this.reqParser = reqParser;
			this.isMultipart = this.reqParser.isMultipart;
			this.req = reqParser.getRequest();
			row = new UploadRow();
			// A configuration load failure is logged and rethrown as UploadException, so no
			// half-built saver is returned.
			uploadConfig = ConfigLoader.loadUploadConfig();
		} catch (ConfigException ex) {
			ex.printLog();
			throw new UploadException(ex);
		}
	}

	/**
	 * 取得Html中上载文件的个数
	 * @return int 上载文件的个数
	 */
	public int getFileCount() {
		int fileCount = 0;
		if (files != null) {
			fileCount = files.length;
		}
		return fileCount;
	}

	/**
	 * 为上载文件设置新的文件名（必须与原始文件个数及字段名称对应）
	 * @param fileNames String 文件名字符串数组
	 * @throws UploadException
	 */
	public void setFileName(String[] fileNames) throws UploadException {
		int fileCount = getFileCount();
		// Names are matched to files by position, so fileNames[i] renames files[i]; a null array,
		// a count mismatch or zero files is rejected before any file changes.
		if (fileNames == null || fileNames.length != fileCount ||
		    fileCount == 0) {
			throw new UploadException("设置文件名个数与文件数不一致或文件数为“0”");
		}
		UploadFile file = null;
		for (int i = 0; i < fileCount; i++) {
			file = files[i];
			// If a name has no dot, setNewFileName appends the original extension, so "photo"
			// becomes "photo.jpg" for "a.jpg".
			file.setNewFileName(fileNames[i]);
		}
	}

	/**
	 * 设置文件保存器的文件列表
	 * @param files UploadFile[] 文件列表
	 */
	void setFiles(UploadFile[] files) {
		this.files = files;
	}

	/**
	 * 保存Html中已上载的文件
	 * @param argPath String 文件保存的相对路径
	 * @throws FileSizeException
	 * @throws UploadException
	 */
	public void saveFiles(String argPath) throws FileSizeException,
			UploadException {
		if (this.files == null || this.files.length <= 0) {
			return; // 如果没有上载的文件，直接返回
		}
		UploadFile file = null;
		// All paths are resolved before any size check or write, so a bad file name aborts the
		// call with nothing written.
		for (int i = 0; i < files.length; i++) {
			file = files[i];
			processPath(file, argPath);
		}
		// Compares the parser's total against the configured limit before the first write, so an
		// oversized request writes no files.
		if (reqParser.totalFileSize > uploadConfig.getTotalBSize()) {
			String errorMsg = "上载文件总体大小超过限定值“" + uploadConfig.getTotalBSize() + "”";
			throw new FileSizeException(errorMsg);
		}
		saveUploadFiles(); // 将文件保存到服务器硬盘上
	}

	/**
	 * 保存Html中已上载的文件
	 * @throws UploadException
	 * @throws FileSizeException
	 */
	public void saveFiles() throws UploadException, FileSizeException {
		saveFiles("");
	}

	/**
	 * 取得上载文件列表的Row对象（包括HTML上载文件的其他INPUT元素）
	 * @return UploadRow 上载文件列表的Row对象
	 * @throws UploadException
	 */
	public UploadRow getRow() throws UploadException {
		// Each parameter is stored as the single string ArrUtil.arrToStr builds from all of its
		// values, in the same row that already holds the file objects.
		Iterator fieldNames = reqParser.getParameterNames();
		String fieldName = "";
		try {
			while (fieldNames.hasNext()) {
				fieldName = fieldNames.next().toString();
				row.addField(fieldName,
				             ArrUtil.arrToStr(reqParser.getParameterValues(
						fieldName)));
			}
		} catch (ContainerException ex) {
			ex.printLog();
			throw new UploadException(ex);
		}
		return row;
	}

	private void processPath(UploadFile uploadFile, String argPath)
			throws UploadException {
		// Paths and URLs are only resolved under the "PATH_SAVE_STORE" store; otherwise the
		// absolute and URL paths keep their empty defaults.
		if (uploadConfig.getSaveStore().equals("PATH_SAVE_STORE")) {
			processSavePath(uploadFile, argPath);
			processURLPath(uploadFile);
		}
	}

	private void saveUploadFiles() throws UploadException, FileSizeException {
		if (files == null || files.length <= 0) {
			return;
		}
		UploadFile file = null;
		for (int i = 0; i < files.length; i++) {
			file = files[i];
			saveUploadFile(file);
		}
	}

	private void processSavePath(UploadFile uploadFile, String argPath)
			throws UploadException {
		try {
			String configPath = uploadConfig.getSavePath();
			RequestUtil reqUtil = new RequestUtil(req);
			configPath = reqUtil.getSavePath(configPath);
			if (!StrUtil.isEmpty(argPath)) { // 如果上载模块指定保存位置
				// Joins the configured folder and argPath with exactly one separator between them.
				// With separator "/", "/data/up" plus "img" or "/img" both give "/data/up/img".
				argPath = StrUtil.replaceStr(argPath, "/",
				                             WorldConstant.FILE_SEPARATOR);
				if (configPath.endsWith(WorldConstant.FILE_SEPARATOR)) {
					if (!argPath.startsWith(WorldConstant.FILE_SEPARATOR)) {
						configPath += argPath;
					} else {
						configPath += argPath.substring(1);
					}
				} else {
					if (!argPath.startsWith(WorldConstant.FILE_SEPARATOR)) {
						configPath += WorldConstant.FILE_SEPARATOR + argPath;
					} else {
						configPath += argPath;
					}
				}
			}
			if (!configPath.endsWith(WorldConstant.FILE_SEPARATOR)) {
				configPath += WorldConstant.FILE_SEPARATOR;
			}
			// The folder is kept apart so the final path can be checked against it once the file
			// name is appended.
			String folderPath = configPath;
			// With auto-rename the new name is used, which setFileName may have changed; otherwise
			// the name parsed from the request is used.
			if (uploadConfig.isAutoReName()) { // 如果上载模块系统处理命名
				configPath += new String(uploadFile.getNewFileName().getBytes(
						"GBK"));
			} else { // 如果上载模块不处理命名（则利用系统结果上载模块设定的文件名）
				configPath += new String(uploadFile.getFileName().getBytes(
						"GBK"));
			}
			// Rejects names that resolve outside the target folder. For folder "/data/up/" and
			// name "../x.txt" the canonical path "/data/x.txt" does not start with "/data/up/", so
			// the upload fails.
			if (!isInsideFolder(folderPath, configPath)) {
				throw new UploadException("上载文件名“" + uploadFile.getFileName() +
						"”不合法");
			}
			uploadFile.setAbsolutePath(configPath);
		} catch (UnsupportedEncodingException ex) {
			Logger.logError(ex);
			throw new UploadException(ex);
		} catch (IOException ex) {
			Logger.logError(ex);
			throw new UploadException(ex);
		}
	}

	private static boolean isInsideFolder(String folderPath, String filePath)
			throws IOException {
		String base = new File(folderPath).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		// getCanonicalPath drops any trailing separator, so one is added back. This stops
		// "/data/upload" passing as inside "/data/up", and the length test rejects a path equal to
		// the folder itself.
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return target.startsWith(base) && target.length() > base.length();
	}

	private void processURLPath(UploadFile uploadFile) throws UploadException {
		try {
			String linkPath = uploadConfig.getSavePath();
			String absolutePath = uploadFile.getAbsolutePath();

			RequestUtil reqUtil = new RequestUtil(req);
			String webRootPath = reqUtil.getWebRootPath();
			// A path under the web root becomes a root-relative link built from StrUtil.trim of
			// the root; any other path is kept whole as the link.
			if (absolutePath.startsWith(webRootPath)) {
				linkPath = "/" + StrUtil.trim(absolutePath, webRootPath);
			} else {
				linkPath = absolutePath;
			}
			linkPath = StrUtil.replaceStr(linkPath, WorldConstant.FILE_SEPARATOR,
			                              "/");
			linkPath = new String(linkPath.getBytes(), "GBK");
			uploadFile.setURLPath(linkPath);
			// 将上载文件对象放入Row对象中，使之统一进行管理
			row.addField(uploadFile.getFieldName(), uploadFile);
		} catch (ContainerException ex) {
			ex.printLog();
			throw new UploadException(ex);
		} catch (UnsupportedEncodingException ex) {
			Logger.logError(ex);
			throw new UploadException(ex);
		}
	}

	private void processNewFileName(UploadFile uploadFile) {
		String newFileName = uploadFile.getFileName();
		String extName = "." + uploadFile.getExtName();
		newFileName = System.currentTimeMillis() + extName;
		uploadFile.setNewFileName(newFileName);
	}

	private void saveUploadFile(UploadFile file) throws UploadException,
			FileSizeException {
		if (!isMultipart || file == null) {
			return;
		}
		// A configured single-file limit of 0 means no per-file limit.
		long limitSize = uploadConfig.getSingleBSize();
		if (limitSize != 0) {
			if (file.getSize() > limitSize) {
				String errorMsg = "上载文件“" + file.getFileName() +
					"”大小超过限定值“" + limitSize + "”";
				// Files are written one by one, so files earlier in the array stay on disk when a
				// later one is too large.
				throw new FileSizeException(errorMsg);
			}
		}
		try {
			byte[] byteArr = file.getUploadByteArr();
			int startData = file.getStartData();
			int fileSize = file.getSize();
			// Nothing is written unless the data region lies strictly inside the array. With
			// length 100, start 40 and size 60, 40 + 60 >= 100, so the file is skipped without an
			// error.
			if (byteArr == null || fileSize <= 0 || startData <= 0 ||
			    (fileSize + startData) >= byteArr.length) {
				return;
			}
			File outFile = new File(file.getAbsolutePath());
			// Creates any missing folders on the path, including folders added by argPath.
			outFile.getParentFile().mkdirs();
			FileOutputStream fileOut = new FileOutputStream(outFile);
			fileOut.write(byteArr, startData, fileSize);
			fileOut.close();
		} catch (IOException ex) {
			Logger.logError(ex);
			throw new UploadException("保存文件于指定目录处时出错：" + ex.getMessage());
		}
	}
}
