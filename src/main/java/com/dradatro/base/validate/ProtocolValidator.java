/*
 * Checks that a URL has a "//" marker followed by more text and that its scheme prefix passes
 * ArrValidator.validateNotExist against ProtocolConstant.LIMIT_PROTOCOL. Any failure is reported
 * as ProtocolException.
 */
package com.dradatro.base.validate;

import com.dradatro.base.constant.ProtocolConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.ProtocolException;
import com.dradatro.base.exception.StrException;

public class ProtocolValidator
    extends StrValidator {

    public ProtocolValidator() {
        super();
    }


    public static void validateURL(String url) throws ProtocolException {
        try {
            StrValidator.validateEmpty(url);
            String urlMark = "//";
            int index = url.indexOf(urlMark);
            if (index == -1 || (index + urlMark.length()) >= url.length()) {
                throw new ProtocolException("指定URL“" + url + "”非法。");
            }
            String urlHead = url.substring(0, index + urlMark.length());
            String[] limitProtocol = ProtocolConstant.LIMIT_PROTOCOL;
            ArrValidator.validateNotExist(limitProtocol, urlHead);
        } catch (StrException e) {
            e.printLog();
            throw new ProtocolException(e);
        } catch (ArrException e) {
            e.printLog();
            throw new ProtocolException(e);
        }
    }
}
