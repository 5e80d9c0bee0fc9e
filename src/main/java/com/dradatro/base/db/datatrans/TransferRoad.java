/*
 * Holds a fixed, class-wide table of allowed transfer routes, built once when the class loads.
 * Each key is a source category and each value is the list of target categories it may feed.
 */
package com.dradatro.base.db.datatrans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：决定数据转移路线的对象
 */
class TransferRoad {
    private static Map transferRoad = null;

    static {
        transferRoad = new HashMap();
        // A single list instance is stored under all four source keys. Editing the targets of one
        // source through the returned map therefore changes the targets of every source.
        List tragetCategory = new ArrayList();
        tragetCategory.add("DTO");
        tragetCategory.add("FILE");
        tragetCategory.add("ROWS");
        tragetCategory.add("TABLE");
        transferRoad.put("DTO", tragetCategory);
        transferRoad.put("FILE", tragetCategory);
        transferRoad.put("ROWS", tragetCategory);
        transferRoad.put("SQL", tragetCategory);
    }

    /**
     * Returns the live map, so callers share and can modify the same table.
     */
    public static Map getTransferRoad() {
        return transferRoad;
    }
}
