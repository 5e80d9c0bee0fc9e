/*
 * Maps a client request to paths on the server's file system. It can be built from a plain request
 * or from the request held by a RequestParser. Every path method starts from getWebRootPath, which
 * takes the servlet context's real root, folds one separator-plus-".." step into its parent
 * directory, and makes sure the path ends in a separator. getAbsolutePath joins a relative path
 * onto that root through PathUtil, and the file and save variants post-process the joined result.
 */
package com.dradatro.base.web.request;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.UploadException;
import com.dradatro.base.util.PathUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.ObjectValidator;
import com.dradatro.base.web.request.upload.RequestParser;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: 客户端请求辅助类</p>
 * <p>Description: 处理客户端请求与服务器端路径的关系</p>
 */
public class RequestUtil {

    private static String splitor = WorldConstant.FILE_SEPARATOR;

    private HttpServletRequest req = null;

    public RequestUtil(HttpServletRequest req) {
        try {
            // If validation fails, the exception is only logged and req stays null.
            ObjectValidator.validateEmpty(req);
            this.req = req;
        } catch (ObjectException ex) {
            ex.printLog();
        }
    }

    /**
     * 构造方法
     * @param parser RequestParser
     */
    public RequestUtil(RequestParser parser) {
        try {
            ObjectValidator.validateEmpty(parser);
            HttpServletRequest req = parser.getRequest();
            this.req = req;
        } catch (UploadException ex) {
            ex.printLog();
        }
        catch (ObjectException ex) {
            ex.printLog();
        }
    }

    /**
     * 得到文件的绝对路径
     */
    public String getAbsolutePath(String filePath) {
        String webRootPath = getWebRootPath();
        return PathUtil.getAbsolutePath(webRootPath, filePath);
    }

    /**
     * 根据上传文件得到其绝对路径
     * 如果最后一位为"\"或者"/",那么去掉这个符号
     */
    public String getFileAbsolutePath(String file) {
        String filePath = getAbsolutePath(file);
        // Example: with separator "/", a joined path ending in "upload/" is returned as "upload"
        // without the trailing separator.
        if (!StrUtil.isEmpty(filePath) &&
                 filePath.endsWith(WorldConstant.FILE_SEPARATOR)) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }
        return filePath;
    }


    /**
     * 得到服务器上存储文件路径
     */
    public String getSavePath(String filePath) {
        String path = getAbsolutePath(filePath);
        if (!StrUtil.isEmpty(path)) {
            File file = new File(path);
            // Missing directories along the path are created, so the returned path can be used as
            // a target folder; an empty result is returned as the empty string.
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            path = "";
        }
        return path;
    }

    /**
     * 获得客户端请求URI
     */
    public String getRequestPath() {
        return req.getRequestURI();
    }

    /**
     * 获取WEB所在根目录
     */
    public String getWebRootPath() {
        String referStr = splitor + "..";
        String rootPath = req.getSession().getServletContext().getRealPath("/");
        // Example with separator "/": for a real path of /app/web/../root/, "/.." is found at
        // index 8. The head /app/web is cut back to /app, and the tail after those three
        // characters is /root/, giving /app/root/. Only the first such step is folded.
        int index = rootPath.indexOf(referStr);
        if (index > -1) {
            String headPath = rootPath.substring(0, index);
            headPath = headPath.substring(0, headPath.lastIndexOf(splitor));
            String tailPath = rootPath.substring(index + 3);
            rootPath = headPath + tailPath;
        }
        // The trailing separator lets callers append file names directly.
        if (!rootPath.endsWith(splitor)) {
            rootPath += splitor;
        }
        return rootPath;
    }
}
