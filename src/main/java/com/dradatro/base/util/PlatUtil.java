/*
 * Decides the platform from WorldConstant.FILE_SEPARATOR and checks absolute path syntax: a drive
 * letter plus colon on Windows, a leading slash on Unix. isPhysicalPath chooses the check by
 * platform and returns false when the separator is neither backslash nor slash.
 */
package com.dradatro.base.util;

import com.dradatro.base.constant.WorldConstant;

/**
 * <p>Comment 功能注释:运行平台判别工具</p>
 */

public class PlatUtil {

    private PlatUtil() {

    }

    public static boolean isWindowsPlat(){
        String splitor = WorldConstant.FILE_SEPARATOR;
        return splitor.equals("\\");
    }

    public static boolean isUnixPlat() {
        String splitor = WorldConstant.FILE_SEPARATOR;
        return splitor.equals("/");
    }

    public static boolean isWindowAbsPath(String path){
        boolean retVal = false;
        if(StrUtil.isEmpty(path)||path.length()<2){
            return false;
        }
        path = path.substring(0,2);
        if(path.endsWith(":")){
            // The lowercased first character's code must fall in 97..122, the letters a to z;
            // "C:\x" gives 'c' (99) and is true, while "1:" is false.
            int mark = path.toLowerCase().charAt(0);
            if(mark >= 97 && mark <= 122){
                return true;
            }else{
                return false;
            }
        }
        return retVal;
    }

    public static boolean isUnixAbsPath(String path) {
        boolean retVal = false;
        if(StrUtil.isEmpty(path)||(!path.startsWith("/"))){
            return false;
        }
        // A bare "/" is the root and counts as absolute.
        if(path.length()==1){
            retVal = true;
        }else{
            // Longer paths count only if something other than the slashes StrUtil.trim removes
            // remains.
            path = StrUtil.trim(path,"/");
            return path.length()>0;
        }
        return retVal;
    }

    public static boolean isPhysicalPath(String filePath){
        boolean retVal = false;
        if(isWindowsPlat()){
            retVal = isWindowAbsPath(filePath);
        }else if(isUnixPlat()){
            retVal = isUnixAbsPath(filePath);
        }
        return retVal;
    }
}
