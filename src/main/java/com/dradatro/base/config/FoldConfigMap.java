/*
 * Indexes FoldConfig objects by folder ID in a HashMap and picks a default folder for callers.
 * Looking up an unknown ID throws ContainerException. Iteration follows HashMap order, so "first"
 * means first in that order, not first in the file.
 */
package com.dradatro.base.config;

import com.dradatro.base.exception.ContainerException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FoldConfigMap {

       /**
        * 包含文件夹配置的映射集合。
        *
        */
       @SuppressWarnings("unchecked")
       Map foldMap = new HashMap();

       /**
        * 默认的文件夹序号。
        */
       String defaultFold = "1";

       public FoldConfigMap() {
       }


       /**
        * 添加文件夹的配置。
        *
        * @param config FoldConfig
        * @throws ContainerException
        */
       public void addFoldConfig(FoldConfig config)
               throws ContainerException {
           // A duplicate ID replaces the earlier entry. The ID is used as given, even when it is
           // null or empty.
           String foldId = config.getFoldID();
           foldMap.put(foldId, config);
       }

       /**
        * 获得所有的文件夹的序号。
        *
        * @return Iterator
        */
       @SuppressWarnings("unchecked")
       public Iterator getFoldIDs() {
           return foldMap.keySet().iterator();
       }

       /**
        * 通过指定的文件夹的序号获得对应文件夹配置对象
        *
        * @param foldID String
        * @throws ContainerException
        * @return FoldConfig
        */
       public FoldConfig getFoldConfig(String foldID)
               throws ContainerException {
           if (!foldMap.containsKey(foldID)) {
               throw new ContainerException("指定序号“" + foldID
                       + "”的文件夹不存在...");
           }
           return (FoldConfig) foldMap.get(foldID);
       }

       /**
        * 通过文件夹配置集合获取默认的文件夹的配置。
        * 优先选取已配置可以被加载、并且所在硬盘还有剩余空间的文件夹。
        *
        * @throws ContainerException
        * @return FoldConfig
        */
       public FoldConfig getDefaultFold()
               throws ContainerException {
           // Returns the first folder, in map iteration order, that is enabled and has space. When
           // none qualifies, the loop leaves the last visited folder in defaultFold, so the null
           // fallback below is reached only for an empty map, where getFirstFold also returns
           // null.
           FoldConfig defaultFold = null;

           Iterator names = this.getFoldIDs();
           String foldID = "";
           //从第一个文件夹开始获取，直到找到第一个既可以加载又包含可用空间的文件夹就跳出循环。
           while (names.hasNext()) {
               foldID = names.next().toString();
               defaultFold = this.getFoldConfig(foldID);
               if (defaultFold.isLoadConfig() && defaultFold.isHasSpace()) {
                   break;
               }
           }

           // 未取得任何文件夹配置时，获取第一个文件夹。
           if (defaultFold == null) {
               defaultFold = this.getFirstFold();
           }
           return defaultFold;
       }

       /**
        * 获取文件夹配置集合中的第一个配置。
        *
        * @return FoldConfig
        */
       public FoldConfig getFirstFold() {
           // The ContainerException cannot occur here, because the key comes from the map itself;
           // it would only be logged. For an empty map the method returns null.
           FoldConfig firstFold = null;

           Iterator names = this.getFoldIDs();
           try {
               if (names.hasNext()) {
                   firstFold = this.getFoldConfig(names.next().toString());
               }
           } catch (ContainerException ex) {
               ex.printLog();
           }
           return firstFold;
       }

}
