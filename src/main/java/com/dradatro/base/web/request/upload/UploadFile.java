package com.dradatro.base.web.request.upload;

import com.dradatro.base.SinoBaseObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Describes one uploaded part whose bytes sit at offset startData, length fileSize, inside the
 * shared uploadByteArr.
 */
public final class UploadFile extends SinoBaseObject {

	/** 内部使用，不对外开放 */
	private byte[] uploadByteArr = null; // 上载文件的byte数组
	private int startData = 0; // 开始写入数据的字节
	private int fileSize = 0; // 要上传的文件的实际长度

	private String fieldName = ""; // Html中上载文件的字段名称
	private String fileName = ""; // 上载文件的合法性文件名
	private String newFileName = ""; // 上载文件的新文件名
	private String contentType = ""; // 文件的上载类型
	private String absolutePath = ""; // 文件在服务器上的地址
	private String urlPath = ""; // 上载文件的URL地址

	UploadFile() {
	}

	/**
	 * 设置开始写入字节位置
	 * @param startData int 开始写入字节位置的值
	 */
	void setStartData(int startData) {
		this.startData = startData;
	}

	/**
	 * 设置上载文件尺寸
	 * @param fileSize int 上载文件尺寸
	 */
	void setSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * 设置上载文件HTML字段名称
	 * @param fieldName String HTML字段名称
	 */
	void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * 设置上载文件的合法性文件名
	 * @param fileName String 上载文件的合法性文件名
	 */
	void setFileName(String fileName) {
		this.fileName = fileName;
		// Resetting newFileName here means a name set earlier through setNewFileName is lost if
		// the file name is set afterwards.
		this.newFileName = fileName;
	}

	/**
	 * 设置上载文件ContentType
	 * @param contentType String 上载文件ContentType
	 */
	void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * 设置上载文件的物理位置
	 * @param absolutePath String 上载文件的物理位置
	 */
	void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	/**
	 * 设置上载文件的URL位置
	 * @param urlPath String 上载文件的URL位置
	 */
	void setURLPath(String urlPath) {
		this.urlPath = urlPath;
	}

	/**
	 * 设置上载文件的新文件名
	 * @param newFileName String 上载文件的新文件名
	 */
	void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
		// Only a name with no dot gets the extension: with fileName "a.txt", "report" becomes
		// "report.txt" while "report.v2" stays unchanged.
		int index = newFileName.indexOf(".");
		if (index == -1) {
			this.newFileName += "." + this.getExtName();
		}
	}

	/**
	 * 设置服务器端上载文件的Byte数组
	 * @param uploadByteArr byte[] 上载文件的Byte数组
	 */
	void setUploadByteArr(byte[] uploadByteArr) {
		this.uploadByteArr = uploadByteArr;
	}

	/**
	 * 取得上载文件的新文件名
	 * @return String 上载文件的新文件名
	 */
	public String getNewFileName() {
		return this.newFileName;
	}

	/**
	 * 取得服务器上的绝对路径
	 * @return String 服务器上的绝对路径
	 */
	public String getAbsolutePath() {
		return this.absolutePath;
	}

	/**
	 * 取得服务器上上载文件的URL地址
	 * @return String 服务器上上载文件的URL地址
	 */
	public String getURLPath() {
		return this.urlPath;
	}

	/**
	 * 取得HTML中的上载文件字段名称
	 * @return String 上载文件字段名称
	 */
	public String getFieldName() {
		return this.fieldName;
	}

	/**
	 * 取得上载文件的实际文件名
	 * @return String 上载文件的实际文件名
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * 取得上载文件的扩展名
	 * @return String 上载文件的扩展名
	 */
	public String getExtName() {
		String extName = "";
		if (this.fileName.length() > 0) {
			// Everything after the first dot is taken, so "a.tar.gz" gives "tar.gz". A name with
			// no dot gives the whole name, since indexOf returns -1 and the start becomes 0.
			extName = this.fileName.substring(this.fileName.indexOf(".") + 1);
		}
		return extName;
	}

	/**
	 * 取得上载文件的ContentType
	 * @return String 上载文件的ContentType
	 */
	public String getContentType() {
		return this.contentType;
	}

	/**
	 * 当前的上载文档的数据流
	 * @return InputStream 当前的上载文档的数据流
	 */
	public InputStream getInputStream() {
		InputStream inStream = null;
		// Returns null, not an empty stream, when the size is zero. The stream reads the shared
		// array in place.
		if (this.fileSize > 0) {
			inStream = new ByteArrayInputStream(this.uploadByteArr,
			                                    this.startData, this.fileSize);
		}
		return inStream;
	}

	/**
	 * 取得上载文件的Byte数组
	 * @return byte[] 上载文件的Byte数组
	 */
	public byte[] getUploadByteArr() {
		// This is the whole buffer, not only this file's bytes. Read from getStartData for getSize
		// bytes.
		return this.uploadByteArr;
	}

	/**
	 * 取得当前上载文件的实际尺寸
	 * @return int 当前上载文件的实际尺寸
	 */
	public int getSize() {
		return this.fileSize;
	}

	/**
	 * 取得开始写入数据的字符位置
	 * @return int 开始写入数据的字符位置
	 */
	public int getStartData() {
		return this.startData;
	}
}
