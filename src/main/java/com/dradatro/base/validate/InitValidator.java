/*
 * Throws InitException when a required initialization step has not run, naming the class, the
 * method that was called and the setup method to call first.
 */
package com.dradatro.base.validate;

import com.dradatro.base.exception.InitException;
import com.dradatro.base.util.StrUtil;

public class InitValidator
    extends SinoBaseValidator {

    public InitValidator() {
        super();
    }


    public static void validateInit(boolean initFlag, Class className, String
                                    methodName,
                                    String initMethod) throws
        InitException {
        if (!initFlag) {
            // Semicolons in initMethod become "()或" separators, and "()" is appended only when
            // none is present; for example, "login" becomes "login()".
            initMethod = StrUtil.replaceStr(initMethod, ";", "()或");
            if (initMethod.lastIndexOf("()") == -1) {
                initMethod += "()";
            }
            String msg = "没有完成初始化,请在调用" + className.getName() + "." +
                methodName + "之前先调用" + className.getName() + "的" + initMethod + "方法。";
            throw new InitException(msg);
        }
    }
}
