/*
 * Holds upload rules and storage settings: allowed and refused types, size limits in a chosen
 * unit, store type, save path and rename/load flags. Size limits are stored in the configured unit
 * and converted to bytes on read through produceBSize. The unit and store setters let
 * UploadValidator check the value before assigning it, the type setters ignore empty input, and
 * the size setters clamp negatives to 0.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.exception.UploadException;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.UploadValidator;

/**
 * 上传配置信息。包括上传的合法性验证信息。
 */
public class UploadConfig extends SinoBaseObject {

   private String permissionType = "";
   private String refuseType = "";
   private String sizeUnit = "";
   /**
    * Kept in sizeUnit units. A value of 0 passes through produceBSize unchanged.
    */
   private long totalSize = 0;
   /**
    * Same unit and zero handling as totalSize.
    */
   private long singleSize = 0;
   private String saveStore = "";
   private String savePath = "";
   /**
    * Defaults to true until setAutoReName changes it.
    */
   private boolean autoReName = true;
   private boolean loadConfig = false;

   /**
    * 构造上传配置信息对象。<br>
    * 使用默认的保存路径类型，大小单位为B。
    */
   public UploadConfig() {
      // Defaults are assigned directly, so they do not go through UploadValidator.
      saveStore = "PATH_SAVE_STORE";
      sizeUnit = "B";
      singleSize = 0;
      totalSize = 0;
      setSavePath("");
   }


   /**
    * 功能：返回许可权限类型
    * @return String
    */
   public String getPermissionType() {
      return permissionType;
   }


   /**
    * 功能：返回拒绝访问类型
    * @return String
    */
   public String getRefuseType() {
      return refuseType;
   }


   /**
    * 功能：返回允许上传的文件大小单位。
    * @return String
    */
   public String getSizeUnit() {
      return sizeUnit;
   }


   /**
    * 功能：返回允许总上传量。
    * @return long
    */
   public long getTotalSize() {
      return totalSize;
   }


   /**
    * 功能：返回允许单个文件上传大小。
    * @return long
    */
   public long getSingleSize() {
      return singleSize;
   }


   /**
    * 功能：返回上传文件时，文件存放路径类型。
    * @return String
    */
   public String getSaveStore() {
      return saveStore;
   }


   /**
    * 上传文件时指定上传文件保存在某路径下。
    * @return String
    */
   public String getSavePath() {
      return savePath;
   }


   /**
    * 功能：设置文件类型的许可权限类型，为空时不设置。
    * @param permissionType String
    */
   void setPermissionType(String permissionType) {
      // An empty value keeps the current one, so repeated loads cannot blank a type list that was
      // already set.
      if (!StrUtil.isEmpty(permissionType)) {
         this.permissionType = permissionType;
      }
   }


   /**
    * 功能：设置文件类型的拒绝上传类型，为空时不设置。
    * @param refuseType String
    */
   void setRefuseType(String refuseType) {
      if (!StrUtil.isEmpty(refuseType)) {
         this.refuseType = refuseType;
      }
   }


   /**
    * 功能：设置允许上传的文件大小的度量单位。
    * @param sizeUnit String
    *   @throws UploadException 当配置文件配置该值为非法值时抛出。
    */
   void setSizeUnit(String sizeUnit) throws UploadException {
      // Validation runs first; if it throws UploadException, the old unit is kept.
      UploadValidator.validateSizeUnit(sizeUnit);
      this.sizeUnit = sizeUnit;
   }


   /**
    * 功能：设置允许上传文件总大小。
    * @param totalSize long
    */
   void setTotalSize(long totalSize) {
      // A negative limit is stored as 0; for example, -5 becomes 0.
      if (totalSize < 0) {
         totalSize = 0;
      }
      this.totalSize = totalSize;
   }


   /**
    * 功能：设置单个文件允许的最大上传大小。
    * @param singleSize long
    */
   void setSingleSize(long singleSize) {
      if (singleSize < 0) {
         singleSize = 0;
      }
      this.singleSize = singleSize;
   }


   /**
    * 功能：设置保存路径类型。
    * @param saveStore String
    */
   void setSaveStore(String saveStore) throws UploadException {
      // As with setSizeUnit, an invalid store leaves the field untouched.
      UploadValidator.validateSaveStore(saveStore);
      this.saveStore = saveStore;
   }


   /**
    * 功能：上传文件时，指定上传到某路径下，这是相对于根路径的相对路径。
    * @param savePath String
    */
   void setSavePath(String savePath) {
      this.savePath = savePath;
   }


   /**
    * 功能：将单个文件允许的上传大小转换到B单位并返回。
    * @return long
    */
   public long getSingleBSize() {
      // For example, singleSize 2 with unit "KB" returns 2048.
      return produceBSize(getSingleSize());
   }


   /**
    * 功能：将文件的允许上传总大小转换到B为单位并返回。
    * @return long
    */
   public long getTotalBSize() {
      return produceBSize(getTotalSize());
   }


   /**
    * 功能：设置上传文件时是否自动重命名
    * @param autoReName boolean
    */
   public void setAutoReName(boolean autoReName) {
      this.autoReName = autoReName;
   }


   /**
    * 功能：设置是否加载该配置信息。
    * @param loadConfig boolean
    */
   public void setLoadConfig(boolean loadConfig) {
      this.loadConfig = loadConfig;
   }


   /**
    * 功能：上传文件时是否自动给文件重命名。
    * @return boolean
    */
   public boolean isAutoReName() {
      return autoReName;
   }


   /**
    * 功能：返回是否加载该配置信息。
    * @return boolean
    */
   public boolean isLoadConfig() {
      return loadConfig;
   }


   /**
    * 功能：返回转换为B单位的大小。
    * @param size long
    * @return long
    */
   private long produceBSize(long size) {
      // Zero is returned as is, without reading the unit.
      if (size != 0) {
         String sizeUnit = getSizeUnit();
         // Comparison is case-sensitive. "B", or any text other than KB, MB, GB or TB such as
         // "kb", leaves the size unchanged; for example, 3 with "MB" gives 3 × 1048576 = 3145728.
         if (sizeUnit.equals("KB")) {
            size = size * 1024L;
         } else if (sizeUnit.equals("MB")) {
            size = size * 1048576L;
         } else if (sizeUnit.equals("GB")) {
            size = size * 1073741824L;
         } else if (sizeUnit.equals("TB")) {
            // This is plain long arithmetic. With "TB", a size of 8388608 or more exceeds
            // Long.MAX_VALUE and wraps.
            size = size * 1099511627776L;
         }
      }
      return size;
   }

}
