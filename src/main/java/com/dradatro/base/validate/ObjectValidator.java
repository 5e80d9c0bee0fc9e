/*
 * Base null check shared by the validators that extend it: validateEmpty throws ObjectException
 * when given null and accepts any other object.
 */
package com.dradatro.base.validate;

import com.dradatro.base.exception.ObjectException;

public class ObjectValidator
    extends SinoBaseValidator {

    public ObjectValidator() {
        super();
    }


    public static void validateEmpty(Object obj) throws
        ObjectException {
        if (obj == null) {
            String msg = "对象没有实例化。";
            throw new ObjectException(msg);
        }
    }
}
