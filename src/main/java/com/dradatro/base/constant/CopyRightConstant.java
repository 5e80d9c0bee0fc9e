package com.dradatro.base.constant;

import java.util.Calendar;

public interface CopyRightConstant {

    String UNIT_NAME = "示例科技公司";

    int START_YEAR = 2000;

    /**
     * Evaluated once when the interface is initialised, so it keeps that year for the life of the
     * JVM.
     */
    int END_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    String COPY_RIGHT_MARK = "&copy";

    String OTHER_INFO = "暂缺";
}
