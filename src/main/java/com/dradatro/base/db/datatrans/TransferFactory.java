/*
 * Validates a TransRule step by step and returns the DataTransfer implementation that matches its
 * source category. It checks that both categories are non-empty and pass TransferValidator against
 * DataTransConstant.LIMIT_TRANS_TYPE. It then checks that TransferRoad allows the source-to-target
 * route, and checks the connections needed for SQL sources and TABLE targets. Finally it validates
 * the source object for its category. Failures come out as DataTransException, except an unmatched
 * source category, which throws UnsupportedOperationException.
 */
package com.dradatro.base.db.datatrans;

import com.dradatro.base.constant.db.DataTransConstant;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.DataTransException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.validate.ConnValidator;
import com.dradatro.base.validate.ObjectValidator;
import com.dradatro.base.validate.StrValidator;
import com.dradatro.base.validate.TransferValidator;

import java.io.File;
import java.util.List;
import java.util.Map;

public class TransferFactory {

    public TransferFactory() {
    }

    /**
     * Validation runs before any transfer object is built, so a returned transfer has passed every
     * check for its category. Any ObjectException raised by the validators is converted into a
     * single DataTransException with a fixed message.
     */
    public DataTransfer getTransfer(TransRule transRule) throws DataTransException {
        DataTransfer transfer = null;
        String errorMsg = "";
        try {
            ObjectValidator.validateEmpty(transRule);
            String sourceCategory = transRule.getSourceCategory();
            String targetCategory = transRule.getTargetCategory();

            StrValidator.validateEmpty(sourceCategory);
            StrValidator.validateEmpty(targetCategory);

            //判断数据来源
            TransferValidator.validateNotExist(DataTransConstant.LIMIT_TRANS_TYPE,
                                               sourceCategory);

            //判断导出目的
            TransferValidator.validateNotExist(DataTransConstant.LIMIT_TRANS_TYPE,
                                               targetCategory);

            //判断从数据来源到目的地是否通畅
            Map map = TransferRoad.getTransferRoad();
            // The route map has entries only for DTO, FILE, ROWS and SQL sources, and each of them
            // allows DTO, FILE, ROWS and TABLE targets. A target of SQL is therefore rejected here
            // with a message that names both categories.
            List targetRoad = (List) map.get(sourceCategory);
            if (!targetRoad.contains(targetCategory)) {
                errorMsg = "目前不支持导出" + sourceCategory + "中的数据到" + targetCategory;
                throw new DataTransException(errorMsg);
            }

            //判断连接是否有效
            if (sourceCategory.equals("SQL")) {
                // An SQL source reads through the source connection, so that connection is
                // validated before any data object is inspected.
                ConnValidator.validateConnection(transRule.
                                                 getSourceConn());
            }
            // A TABLE target writes through the target connection, so it must be valid whatever
            // the source is.
            if (targetCategory.equals("TABLE")) {
                ConnValidator.validateConnection(transRule.
                                                 getTargetConn());
            }

            Object dataSource = transRule.getDataSource();
            Object dataTarget = transRule.getDataTarget();
            //数据是内部数据时的处理逻辑
            if (sourceCategory.equals("DTO")) {
                // The casts in these branches depend on the data source object matching its
                // category. For example, a RowSet passed with category DTO fails with a
                // ClassCastException rather than a validation error.
                TransferValidator.validateEmptyDTO((DTOSet) dataSource);
                transfer = new DTOTransfer(transRule);
            } else if (sourceCategory.equals("ROWS")) {
                TransferValidator.validateEmptyRow((RowSet) dataSource);
                transfer = new RowTransfer(transRule);
            } else if (sourceCategory.equals("SQL")) {
                TransferValidator.validateEmptySQL((SQLModel) dataSource);
                ConnValidator.validateConnection(transRule.
                                                 getSourceConn());
                transfer = new SQLTransfer(transRule);
            }

            //数据是外部数据时的处理逻辑
            else if (sourceCategory.equals("FILE")) {
                File sourceFile = (File) dataSource;
                TransferValidator.validateSourceFile(sourceFile);
                String sourceFileName = sourceFile.getName();

                // Takes the extension, including its dot, from the last dot onward: "data.xls"
                // gives ".xls", which then becomes ".XLS". If the name has no dot, lastIndexOf
                // returns -1 and substring throws StringIndexOutOfBoundsException.
                sourceFileName = sourceFileName.substring(sourceFileName.
                        lastIndexOf("."));
                sourceFileName = sourceFileName.toUpperCase();

                if (targetCategory.equals("FILE")) {
                    File targetFile = (File) dataTarget;
                    // For a file-to-file transfer, the source and target files are checked against
                    // each other with validateSameFile before the transfer is built.
                    TransferValidator.validateSameFile(sourceFile, targetFile);
                }
                transfer = new CommonFileTransfer(transRule);
            } else {
                // Reached only by a source category that passed the earlier checks but is not one
                // of DTO, ROWS, SQL or FILE. This exception is unchecked and is not wrapped in
                // DataTransException.
                errorMsg = "设置了不支持的数据转移规则";
                throw new UnsupportedOperationException(errorMsg);
            }
        } catch (ObjectException ex) {
            ex.printLog();
            // This message is used for every ObjectException from the validators, not only for a
            // missing rule.
            errorMsg = "没有设置数据转移规则";
            throw new DataTransException(errorMsg);
        }
        // Every successful branch assigns transfer and every failing one throws, so the value
        // returned here is non-null.
        return transfer;
    }

}
