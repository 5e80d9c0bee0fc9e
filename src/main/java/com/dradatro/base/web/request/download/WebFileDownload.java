/*
 * Streams one server-side file to the client as an attachment. setFilePath must be called before
 * download, because it records the path, caches the file length for the Content-Length header, and
 * sets the flag that download checks. setFileName optionally picks the name the client sees.
 * download validates the flag, writes the headers through setResponse and processFileName, then
 * copies the file to the response output in 1 KB chunks and closes both streams.
 */
package com.dradatro.base.web.request.download;

import com.dradatro.base.exception.InitException;
import com.dradatro.base.exception.WebFileDownException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.InitValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: 下载文件至客户端的辅助类</p>
 * <p>
 * Description: 用于将服务器端的文件下载至客户端机器上. 该类的用法介绍如下: 1.
 * 要使用WebFileDownload类, 首先要实例话: WebFileDownload download = new WebFileDownload(request,
 * response); 2. 生成该类后设定要下载文件的绝对路径Path值: download.setFilePath("文件的绝对路径"); 3.
 * 要设置下载至客户端后文件的原有文件名, download.setFileName("客户端下载文件后的文件名"); 4. 调用下载操作:
 * download.download();
 * </p>
 */
public class WebFileDownload {

    private HttpServletResponse res = null;
    private long fileSize = 0L; // 文件大小
    private String filePath = ""; //文件所在绝对路径, 包含文件名
    private boolean initFlag = false; //是否要初始化下载的flag
    private String fileName = ""; //文件下载后,客户端的文件名

    /**
     * 构造方法
     * @param req 客户端
     * @param res 服务器端
     */
    public WebFileDownload(HttpServletRequest req, HttpServletResponse res) {
        this.res = res;
    }

    /**
     * 文件路径设定
     * @param filePath 包括文件名的绝对路径
     */
    public void setFilePath(String filePath) {
        if (!StrUtil.isEmpty(filePath)) {
            this.filePath = filePath;
            File file = new File(filePath);
            // The length is read when the path is set, not when the download runs. File.length
            // reports 0 for a file that does not exist.
            fileSize = file.length();
            initFlag = true;
        }
    }

    public void setFileName(String fileName) {
        if (!StrUtil.isEmpty(fileName)) {
            this.fileName = fileName;
        }
    }

    /**
     * 设置客户端返回头
     * @throws WebFileDownException
     */
    private void setResponse() throws WebFileDownException {
        try {
            processFileName();
            String contentType = "application/octet-stream; charset=gb2312";
            // The name is turned into GB2312 bytes and reread as ISO-8859-1, so each byte passes
            // into the header value unchanged.
            String header = "attachment; filename=" +
                            new String(fileName.getBytes("gb2312"), "iso8859-1");
            res.setContentType(contentType);
            res.addHeader("Content-Disposition", header);
            res.addHeader("Content-Length", String.valueOf(fileSize));
        } catch (IOException ex) {
            throw new WebFileDownException(ex);
        }
    }

    /**
     * 对文件名进行处理。 由于用户对于其所下载的文件名不一定会输入正确的扩展名， 做以较特殊处理后，简化用户的操作。
     */
    private void processFileName() {
        File file = new File(filePath);
        // Example: with the path /data/report.xls and the name "summary", no dot is found, so
        // ".xls" from the stored file is appended, giving "summary.xls". A name that already
        // contains any dot is kept as is, and an empty name falls back to the stored file's own
        // name.
        if (StrUtil.isEmpty(fileName)) {
            fileName = file.getName();
        } else {
            int index = fileName.indexOf(".");
            if (index == -1) {
                String extName = file.getName();
                index = extName.lastIndexOf(".");
                if (index != -1) {
                    extName = extName.substring(index);
                    fileName = fileName + extName;
                }
            }
        }
    }

    /**
     * 文件下载方法。 当要将某个文件下载至客户端机器上时调用本方法. 使用本方法前先设定好文件路径。
     * @throws WebFileDownException
     */
    public void download() throws WebFileDownException {
        OutputStream outStream = null;
        InputStream inStream = null;
        try {
            // Throws InitException, rewrapped below, when setFilePath never received a non-empty
            // path.
            InitValidator.validateInit(initFlag, this.getClass(), "download", "setFilePath");
            // Headers must be set before getOutputStream is used and bytes are written.
            setResponse();
            outStream = res.getOutputStream();
            inStream = new FileInputStream(new File(filePath));
    
            byte[] by = new byte[1024];
            int readByte = -1;
            // read returns how many bytes it actually filled, so only that many are written from
            // each chunk.
            while ((readByte = inStream.read(by)) != -1) {
                outStream.write(by, 0, readByte);
            }
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new WebFileDownException(ex);
        } catch (InitException ex) {
            Logger.logError(ex);
            throw new WebFileDownException(ex);
        }
        finally {
            try {
                // Both streams are closed on success and on failure; a close failure is logged and
                // rethrown.
                if (inStream != null) {
                    inStream.close();
                    inStream = null;
                }
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            } catch (IOException ex1) {
                Logger.logError(ex1);
                throw new WebFileDownException(ex1);
            }
        }
    }
}
