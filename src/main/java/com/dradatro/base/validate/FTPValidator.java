/*
 * Static checks for FTP connection settings, each reporting failure as an FTPException.
 * validateLogin runs the host check and then the port check. If either fails, it logs the cause
 * and throws a new exception that names the method that was blocked. validateInit delegates to the
 * base initialization check with "login" as the required setup method and rewraps its
 * InitException. No state is kept between calls.
 */
package com.dradatro.base.validate;

import com.dradatro.base.exception.FTPException;
import com.dradatro.base.exception.InitException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

public class FTPValidator
    extends InitValidator {

    public FTPValidator() {
        super();
    }

    public static void validateHostIP(String serverIP) throws FTPException {
        try {
            StrValidator.validateEmpty(serverIP);
            String[] hostCheckArr = StrUtil.splitStr(serverIP, ".");
            String checkStr = "";
            int checkNum = -1;
            int validCount = 0;
            if (hostCheckArr != null) {
                int hostSize = hostCheckArr.length;
                // Any other part count leaves validCount at zero, so the check below rejects the
                // address.
                if (hostSize == 4) {
                    for (int i = 0; i < hostCheckArr.length; i++) {
                        checkStr = hostCheckArr[i];
                        if (StrUtil.isInteger(checkStr)) {
                            checkNum = Integer.parseInt(checkStr);
                            if (checkNum >= 0 && checkNum <= 255) {
                                validCount++;
                            }
                        }
                    }
                }
            }
            if (validCount < 4) {
                throw new FTPException("“" + serverIP + "”不是合法的IP地址。");
            }
        } catch (StrException ex) {
            ex.printLog();
            throw new FTPException(ex);
        } catch (NumberFormatException ex) {
            Logger.logError(ex);
            throw new FTPException("“" + serverIP + "”不是合法的IP地址。");
        }
    }

    /**
     * Accepts 0 through 65535 inclusive, so port 0 passes.
     */
    public static void validateHostPort(int serverPort) throws FTPException {
        if (serverPort < 0 || serverPort > 65535) {
            throw new FTPException("指定了非法的端口号“" + serverPort + "”");
        }
    }

    public static void validateLogin(String serverIP, int serverPort,
                                     String method) throws FTPException {
        String msg = "";
        try {
            validateHostIP(serverIP);
            validateHostPort(serverPort);
        } catch (FTPException ex) {
            ex.printLog();
            msg = "初始信息不足或无效，不能执行方法“" + method;
            msg += "()”，请先对服务器名称(或IP地址)及端口号设置合法的值。";
            throw new FTPException(msg);
        }
    }

    public static void validateInit(boolean initFlag, Class className,
                                    String methodName) throws FTPException {
        try {
            String initMethod = "login";
            InitValidator.validateInit(initFlag, className, methodName,
                                       initMethod);
        } catch (InitException ex) {
            ex.printLog();
            throw new FTPException(ex);
        }
    }
}
