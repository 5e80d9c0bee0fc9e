/*
 * Saves the files carried by a multipart upload request into a directory and returns them:
 * getUploadFiles hands the request to a RequestParser, takes the UploadFileSaver that parsing
 * produced, writes the files under filePath, and then reads them back from the saver's UploadRow.
 */
package com.dradatro.base.file;

import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.FileSizeException;
import com.dradatro.base.exception.UploadException;
import com.dradatro.base.web.request.upload.RequestParser;
import com.dradatro.base.web.request.upload.UploadFile;
import com.dradatro.base.web.request.upload.UploadFileSaver;
import com.dradatro.base.web.request.upload.UploadRow;

import javax.servlet.http.HttpServletRequest;

public class FileAssistant {

    public FileAssistant() {
    }

    /**
     * Upload, size and container failures from parsing or saving propagate unchanged to the
     * caller.
     */
    public UploadFile[] getUploadFiles(String filePath, HttpServletRequest req)
            throws UploadException, FileSizeException, ContainerException {
        RequestParser reqPs = null; //请求解析器
        reqPs = new RequestParser();
        reqPs.transData(req); //通过调用transData,得到一个代表着数据的fileSaver对象
        UploadFileSaver uploadFileSaver = reqPs.getFileSaver(); //取得fileSaver对象
        uploadFileSaver.saveFiles(filePath); //保存文件
        UploadRow uploadRow = uploadFileSaver.getRow();
        return (uploadRow.getFiles());
    }

}
