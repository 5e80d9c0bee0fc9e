package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.dto.DTO;
import com.dradatro.base.math.AdvancedNumber;

/** An application's DTO of table STOCK_LINE, the lines of a STOCK_ITEM. */
public class StockLineDTO implements DTO {
    /**
     * lineId starts null, while the string fields start as empty strings rather than null.
     */
    private AdvancedNumber lineId = null;
    private String itemId = "";
    private String qty = "";
}
