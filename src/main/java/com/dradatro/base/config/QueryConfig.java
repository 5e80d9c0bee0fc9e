package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

/**
 * 翻页查询配置对象。
 */
public class QueryConfig extends SinoBaseObject {

   /**
    * QueryConfigLoader sets properties by the names of the XML attributes and child elements, so
    * renaming a property here changes the name the file must use.
    */
   private boolean loadImages = false;
   private String firstImage = "";
   private String prevImage = "";
   private String nextImage = "";
   private String lastImage = "";
   private boolean showTurnTo = false;
   private String turnImage = "";
   /**
    * The default of 15 is kept when the configured value is not positive.
    */
   private int pageSize = 15;
   private int tipPageSize = 100; //超过100页就需要提示
   private int tipPageNo = 10; //超过100页，翻到10页就需提示
   private int tipPageMinus = 50; //超过100页，往回翻到50页就需提示
   private boolean showStatiInfo = false;
   private boolean cusDefinePageSize = true; //是否允许用户自定义页面大小。
   private boolean countPages = true; //是否统计查询结果的总页数。

   /**
    * 构造翻页查询配置对象
    */
   public QueryConfig() {
   }


   /**
    * 功能：获取向前按钮图标（当翻页查询时，该图标将在按钮上被显示）。
    * @return String
    */
   public String getPrevImage() {
      return prevImage;
   }


   /**
    * 功能：获取向后按钮图标（当翻页查询时，该图标将在按钮上被显示）。
    * @return String
    */
   public String getNextImage() {
      return nextImage;
   }


   /**
    * 功能：获取页面大小。
    * @return int
    */
   public int getPageSize() {
      return pageSize;
   }


   /**
    * 功能：是否允许用户自定义页面大小
    * @return true:允许用户自定页面大小。
    *   false：不允许用户自定义页面大小。此时，页面大小为系统默认大小。
    */
   public boolean isCusDefinePageSize() {
      return cusDefinePageSize;
   }


   /**
    * 功能：是否加载图标路径。
    * @return boolean
    */
   public boolean isLoadImages() {
      return loadImages;
   }


   /**
    * 功能：返回分页提示时最小页面大小。
    * 当查询结果页面数去达到提示页面大小时，显示提示信息，提醒用户，在查询结果集比较
    * 的情况下，使用翻页会很慢。
    * 该数值表示查询结果集中在提示页面大小数时需要给用户提示。
    * @return int
    */
   public int getTipPageSize() {
      return tipPageSize;
   }


   /**
    * 功能：获取"首页"图标。该图标将显示在按钮上。
    * @return String
    */
   public String getFirstImage() {
      return firstImage;
   }


   /**
    * 功能：获取"末页"图标。该图标将显示在按钮上。
    * @return String
    */
   public String getLastImage() {
      return lastImage;
   }


   /**
    * 功能：获取"转到"页面图标。该图标将显示在按钮上。
    * @return String
    */
   public String getTurnImage() {
      return turnImage;
   }


   /**
    * 功能：判断是否显示"转到"页面输入框。
    * @return boolean
    */
   public boolean isShowTurnTo() {
      return showTurnTo;
   }


   /**
    * 功能：超过提示页面大小时，向后翻页临界值开始向前翻页时，需要越过第前面的页数。
    * @return int
    */
   public int getTipPageMinus() {
      return tipPageMinus;
   }


   /**
    * 功能：返回当页码超过提示页面后，从当前页码开始向后翻页时的临界值。
    * @return int
    */
   public int getTipPageNo() {
      return tipPageNo;
   }


   /**
    * 功能：返回是否显示统计信息
    * @return boolean
    */
   public boolean isShowStatiInfo() {
      return showStatiInfo;
   }


   /**
    * 功能：是否统计页数。
    * @return  true:统计，false:不统计。
    */
   public boolean getCountPages(){
      return countPages;
   }

   /**
    * 功能：设置是否统计页数。
    * @param countPages boolean true:统计，false:不统计
    */
   public void setCountPages(boolean countPages){
      // This setter is public, unlike the others. Changing it on the instance returned by
      // QueryConfigLoader affects every holder of that shared object.
      this.countPages = countPages;
   }

   /**
    * 功能：设置向前按钮上的图标。
    * @param prevImage String
    */
   void setPrevImage(String prevImage) {
      this.prevImage = prevImage;
   }


   /**
    * 功能：设置向后按钮上显示的图标。
    * @param nextImage String
    */
   void setNextImage(String nextImage) {
      this.nextImage = nextImage;
   }


   /**
    * 功能：设置默认页面大小。
    * @param pageSize int
    */
   void setPageSize(int pageSize) {
      // Zero or a negative value is ignored, which keeps 15 or the last positive value set.
      if (pageSize > 0) {
         this.pageSize = pageSize;
      }
   }


   /**
    * 功能：设置用户是否允许自定义页面大小。
    * @param cusDefinePageSize boolean
    */
   void setCusDefinePageSize(boolean cusDefinePageSize) {
      this.cusDefinePageSize = cusDefinePageSize;
   }


   /**
    * 功能：设置是否在按钮上显示图标。
    * @param loadImages boolean true:显示，false:不显示。
    */
   void setLoadImages(boolean loadImages) {
      this.loadImages = loadImages;
   }


   /**
    * 功能：设置提示时最小的页面大小。当结果超过该页面大小时，显示提示信息。
    * @param tipPageSize int 大于0：表示设置，否则不设置。
    */
   void setTipPageSize(int tipPageSize) {
      // Same rule as the page size: a value that is not positive keeps 100 or the previous value.
      if (tipPageSize > 0) {
         this.tipPageSize = tipPageSize;
      }
   }


   /**
    * 功能：设置显示在按钮上的“首页”的图标。
    * @param firstImage String
    */
   void setFirstImage(String firstImage) {
      this.firstImage = firstImage;
   }


   /**
    * 功能：设置显示在按钮上的“末页”的图标。
    * @param lastImage String
    */
   void setLastImage(String lastImage) {
      this.lastImage = lastImage;
   }


   /**
    * 功能：设置显示在按钮上的“转到”的图标。
    * @param turnImage String
    */
   void setTurnImage(String turnImage) {
      this.turnImage = turnImage;
   }


   /**
    * 功能：设置是否显示“转到”按钮。
    * @param showTurnTo boolean
    */
   void setShowTurnTo(boolean showTurnTo) {
      this.showTurnTo = showTurnTo;
   }


   /**
    * 功能：设置当页面数超过提示页面之后，返回提示的最小页面号。此时，更有可能要返回
    * 前面的页码号。如果在该页之前，则直接向后翻页。比如提示页面最小号为10，如果
    * 当前页面再20，返回到10，如果当前页码号在10之前，则直接向后翻到10.
    * @param tipPageMinus int
    */
   void setTipPageMinus(int tipPageMinus) {
      // No range check, unlike the page size. Any int, including zero or a negative number, is
      // stored.
      this.tipPageMinus = tipPageMinus;
   }


   /**
    * 功能：设置超过提示页面后向后翻页时的页码临界值。
    * @param tipPageNo int
    */
   void setTipPageNo(int tipPageNo) {
      // Stored without a range check.
      this.tipPageNo = tipPageNo;
   }


   /**
    * 功能：设置是否显示统计信息。
    * @param showStatiInfo boolean
    */
   void setShowStatiInfo(boolean showStatiInfo) {
      this.showStatiInfo = showStatiInfo;
   }

}
