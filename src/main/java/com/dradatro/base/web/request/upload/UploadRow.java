/*
 * A Row that keeps uploaded files apart from ordinary form fields. fileFields records file field
 * names in first-seen order, and fileMap maps each of those names to a List of UploadFile objects.
 * addField appends to that list while setField replaces it with one file. removeField and getValue
 * send each call either to these structures or to the parent Row, depending on whether the name
 * belongs to a file field. getFiles flattens all lists in field order, and getTotalFileSize sums
 * their sizes.
 */
package com.dradatro.base.web.request.upload;

import com.dradatro.base.data.Row;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.UploadException;
import com.dradatro.base.validate.ContainerValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadRow extends Row {

	private List fileFields = null;
	private Map fileMap = null;

	UploadRow() {
		fileFields = new ArrayList();
		fileMap = new HashMap();
	}

	public void addField(String fieldName, Object fieldValue) throws
			ContainerException {
		// The inherited name check runs for both plain values and files, before either branch.
		ContainerValidator.validateExist(this.fieldNames, fieldName);
		if (fieldValue instanceof UploadFile) {
			if (!this.fileFields.contains(fieldName)) {
				this.fileFields.add(fieldName);
			}
			// Repeated files under one field name accumulate, so two inputs named "doc" give a
			// list of two.
			List files = (List) this.fileMap.get(fieldName);
			if (files == null) {
				files = new ArrayList();
			}
			files.add(fieldValue);
			this.fileMap.put(fieldName, files);
		} else {
			super.addField(fieldName, fieldValue);
		}
	}

	public void setField(String fieldName, Object fieldValue) throws
			ContainerException {
		if (fieldValue instanceof UploadFile) {
			if (!this.fileFields.contains(fieldName)) {
				this.fileFields.add(fieldName);
			}
			List files = (List) this.fileMap.get(fieldName);
			if (files == null) {
				files = new ArrayList();
			}
			// Reuses the existing list but empties it, so the field ends up holding only the new
			// file.
			files.clear();
			files.add(fieldValue);
			this.fileMap.put(fieldName, files);
		} else {
			// Non-file values go to the parent's addField.
			super.addField(fieldName, fieldValue);
		}
	}

	public void removeField(String fieldName) throws ContainerException {
		if (this.fileFields.contains(fieldName)) {
			this.fileFields.remove(fieldName);
			this.fileMap.remove(fieldName);
		} else {
			super.removeField(fieldName);
		}
	}

	public Object getValue(String fieldName) throws ContainerException {
		Object fieldValue = null;
		// For a file field this returns the List of UploadFile objects, not an array.
		if (this.fileFields.contains(fieldName)) {
			fieldValue = this.fileMap.get(fieldName);
		} else {
			fieldValue = super.getValue(fieldName);
		}
		return fieldValue;
	}

	/**
	 * 取得实际上载文件列表
	 * @return UploadFile[] 实际上载文件列表
	 * @throws ContainerException
	 */
	public UploadFile[] getFiles() throws ContainerException {
		UploadFile[] uploadFiles = null;
		if (this.fileFields == null || this.fileFields.size() <= 0) {
			return uploadFiles;
		}
		List files = new ArrayList();
		int filesCount = this.fileFields.size();
		String fieldName = "";
		List fileList = null;
		UploadFile file = null;
		for (int i = 0; i < filesCount; i++) {
			fieldName = (String) this.fileFields.get(i);
			fileList = (List) this.fileMap.get(fieldName);
			// Each listed name was added together with its first list entry, so the lookup is not
			// null here.
			for (int j = 0; j < fileList.size(); j++) {
				file = (UploadFile) fileList.get(j);
				files.add(file);
			}
		}
		uploadFiles = new UploadFile[files.size()];
		files.toArray(uploadFiles);
		return uploadFiles;
	}

	/**
	 * 取得所有上载文件的总体大小
	 * @return long 所有上载文件的总体大小
	 * @throws UploadException
	 */
	public long getTotalFileSize() throws UploadException {
		long totalSize = 0;
		try {
			UploadFile[] files = this.getFiles();
			// getFiles returns null when there are no file fields, which leaves the total at 0.
			// Sizes 300 and 200 give 500.
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					totalSize += files[i].getSize();
				}
			}
		} catch (ContainerException ex) {
			ex.printLog();
			throw new UploadException(ex);
		}
		return totalSize;
	}

	/**
	 * 取得指定HTML字段上载文件
	 * @param fieldName String HTML字段
	 * @return UploadFile[] 指定HTML字段上载的对应文件
	 * @throws ContainerException
	 */
	public UploadFile[] getFile(String fieldName) throws ContainerException {
		UploadFile[] uploadFiles = null;
		// Returns null, not an empty array, when the field holds no files.
		if (this.fileFields == null || this.fileFields.size() <= 0 ||
		    !this.fileFields.contains(fieldName)) {
			return uploadFiles;
		}
		List files = (List) this.fileMap.get(fieldName);
		uploadFiles = new UploadFile[files.size()];
		files.toArray(uploadFiles);
		return uploadFiles;
	}
}
