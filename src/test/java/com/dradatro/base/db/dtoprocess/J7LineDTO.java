package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.dto.DTO;
import com.dradatro.base.math.AdvancedNumber;

/** An application's DTO of table J7_LINE, the lines of a J7_ITEM. */
public class J7LineDTO implements DTO {
    private AdvancedNumber lineId = null;
    private String itemId = "";
    private String qty = "";
}
