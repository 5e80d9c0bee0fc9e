package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.dto.CommonUtilityDTO;
import com.dradatro.base.math.AdvancedNumber;

/** An application's DTO of table STOCK_ITEM (as DTOClassProducer writes them: numbers as AdvancedNumber). */
public class StockItemDTO extends CommonUtilityDTO {
    /**
     * itemId starts null, while the string fields start as empty strings rather than null.
     */
    private AdvancedNumber itemId = null;
    private String itemName = "";
    private String price = "";

    public AdvancedNumber getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }
}
