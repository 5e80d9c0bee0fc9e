/*
 * Rejects negative pool settings with a PoolException that names the parameter; zero passes, and
 * the message states that zero means no limit on connections.
 */
package com.dradatro.base.validate;

import com.dradatro.base.exception.PoolException;

public class PoolValidator
    extends SinoBaseValidator {
    public PoolValidator() {
        super();
    }


    public static void validateSetNum(String parameter, int setNum) throws
        PoolException {
        if (setNum < 0) {
            String msg = "连接池中设定参数“" + parameter + "”设置了无意义的值“" + setNum +
                "”，请注意，如果其值设为“" + 0 + "”，表示不限制连接数。";
            throw new PoolException(msg);
        }
    }
}
