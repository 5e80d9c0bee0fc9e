/*
 * Turns file paths into absolute ones and strips the protocol and host from URLs. getAbsolutePath
 * resolves against a given root or, when none is given, SystemUtil.getClassPath(). It returns
 * physical paths unchanged, joins relative ones with getLinkPath, and walks "../" segments back up
 * the root. getLinkPath ensures exactly one separator at the join.
 */
package com.dradatro.base.util;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * <p>Title: 配置文件类</p>
 * <p>Comment 功能注释:需使用与项目相关的功能使用这个类,获取绝对路径</p>
 */

public class PathUtil {

    private static String splitor = WorldConstant.FILE_SEPARATOR;

    private PathUtil() {

    }

    //----------------------------------------------
    // 功能：取得绝对路径
    //----------------------------------------------
    public static String getAbsolutePath(String defaultRoot, String filePath) {

        String absolutePath = "";
        String rootPath = SystemUtil.getClassPath();
        // A non-empty defaultRoot replaces the classpath root.
        if(!StrUtil.isEmpty(defaultRoot)){
            rootPath = defaultRoot;
        }
        if(StrUtil.isEmpty(filePath)||filePath.equals("/")){
            absolutePath = rootPath;
        }else if(!PlatUtil.isPhysicalPath(filePath)){
            // Forward slashes are rewritten to the platform separator before joining and counting
            // "../" marks.
            filePath = StrUtil.replaceStr(filePath,"/", splitor);
            absolutePath = getLinkPath(rootPath, filePath);
            String relativeMark = ".." + splitor;
            int dotNum = StrUtil.containNum(filePath, relativeMark);
            // Unix example, root "/a/b/c" and "../../x/y": joined "/a/b/c/../../x/y"; the tail
            // after the last mark is "x/y"; the text before the first mark, less its separator, is
            // "/a/b/c". If containNum reports 2, two segments are cut, leaving "/a", and the
            // result is "/a/x/y".
            if(dotNum > 0){
                filePath = absolutePath.substring(absolutePath.lastIndexOf(relativeMark)
                           + relativeMark.length());
                absolutePath = absolutePath.substring(
                    0, absolutePath.indexOf(relativeMark) - 1);
                int endIndex = -1;
                boolean hasError = false;
                for(int i = 0; i < dotNum;i++){
                    endIndex = absolutePath.lastIndexOf(splitor);
                    if(endIndex == -1){
                        hasError = true;
                        break;
                    }
                    absolutePath = absolutePath.substring(0, endIndex);
                }
                // When "../" climbs above the root, an empty string is returned instead of a path.
                if(hasError){
                	absolutePath = "";
                    return absolutePath;
                }
                absolutePath = getLinkPath(absolutePath, filePath);
            }
        }else{
            absolutePath = filePath;
        }
        return absolutePath;
     }

     public static String getAbsolutePath(String filePath) {
         return getAbsolutePath("", filePath);
     }

     //----------------------------------------------
    // 功能：获取一个文件路径的相对路径，例如通过Request,取得的URL是
    //      MODEL://LOCATION,即为包括协议在内的URL地址。主要用于转发
    //      而无法使用地址，一般在转发时都使用相对路径
    //----------------------------------------------
    public static String getRelativePath(String webPath){

        // Example: for an http URL whose path is /app/a.jsp and query x=1, getFile gives
        // "/app/a.jsp?x=1"; input that is not a URL is returned unchanged after logging.
        String relativePath = webPath;
        try{
            URL url = new URL(webPath);
            relativePath = url.getFile();
        }catch(MalformedURLException ex){
            Logger.logInfo(ex.getMessage() + "此处错误属于允许出现的");
        }
        return relativePath;
    }

    //----------------------------------------------
    // 功能：合并根路径与当前路径得到绝对路径
    //----------------------------------------------
    private static String getLinkPath(String rootPath, String relaPath){

        // Only one separator is trimmed or added, e.g. "/a" and "/x" become "/a/x".
        if(!rootPath.endsWith(splitor)){
            rootPath += splitor;
        }
        if(relaPath.startsWith(splitor)){
            relaPath = relaPath.substring(splitor.length());
        }
        return rootPath + relaPath;
    }

}
