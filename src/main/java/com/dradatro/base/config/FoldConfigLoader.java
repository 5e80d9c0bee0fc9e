/*
 * Reads the folder configuration file named by the system map into a FoldConfigMap. Each root
 * child whose loadConfig attribute is true becomes a FoldConfig, with its properties set from the
 * element's attributes by reflection. The map and a load timestamp are kept in static fields, and
 * loadConfig returns the map. Every failure is wrapped in a ConfigException.
 */
package com.dradatro.base.config;

import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.validate.FileValidator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class FoldConfigLoader {

    /**
     * 文件夹配置的集合。
     *
     */
    private static FoldConfigMap foldMap = null;

    /**
     * 用于记录文件夹配置加载时间的变量。
     *
     */
    private static long foldLoadedTime = 0;

    private FoldConfigLoader() {
    }

    /**
     * 加载系统文件夹的配置信息。
     *
     * @param configMap SystemConfigMap 系统文件的配置集合。
     * @throws ConfigException
     */
    private static void loadFoldConfig(SystemConfigMap configMap)
            throws ConfigException {
        try {
            File file = configMap.getConfigFile("foldConfig");

            FileValidator.validatePhyFile(file);

            SAXBuilder builder = new SAXBuilder();
            Document xmlDoc = builder.build(file);

            Element root = xmlDoc.getRootElement();
            List confs = root.getChildren();
            // An empty file returns without replacing foldMap or updating foldLoadedTime, so
            // callers keep the previous map, or null on the first load.
            if (confs == null || confs.isEmpty()) {
                return;
            }

            // A new map is built on each load, so folders removed from the file disappear after a
            // reload.
            foldMap = new FoldConfigMap();

            FoldConfig foldConfig = null;

            org.jdom.Element configEle = null;
            boolean loadFold = false;
            for (int i = 0; i < confs.size(); i++) {
                configEle = (org.jdom.Element) confs.get(i);
                // When a child has no loadConfig attribute, getAttribute returns null. The
                // resulting NullPointerException is reported below as a ConfigException about a
                // missing element.
                loadFold = configEle.getAttribute("loadConfig")
                        .getBooleanValue();
                if (!loadFold) {
                    continue;
                }
                foldConfig = new FoldConfig();

                // Every attribute, loadConfig included, is passed by name and string value to
                // ReflectionUtil.setProperty, so attribute names are used as the FoldConfig
                // property names.
                List foldProps = configEle.getAttributes();
                String fieldName = "";
                Object fieldValue = null;

                if (foldProps != null && !foldProps.isEmpty()) {
                    Attribute attr = null;
                    for (int j = 0; j < foldProps.size(); j++) {
                        attr = (Attribute) foldProps.get(j);
                        fieldName = attr.getName();
                        fieldValue = attr.getValue();
                        ReflectionUtil.setProperty(foldConfig, fieldName,
                                fieldValue);
                    }
                }
                // Stored under its foldID, so a later element with the same ID replaces an earlier
                // one. The map holds this same object, so the setLoadConfig call below still takes
                // effect.
                foldMap.addFoldConfig(foldConfig);

                //将配置文件根元素中设置的值赋给文件夹配置。
                foldConfig.setLoadConfig(configMap
                        .isLoadConfig("foldConfig"));
            }
            // Set only after the whole file was processed, so a failure leaves the previous time
            // in place.
            foldLoadedTime = System.currentTimeMillis();
        } catch (FileException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (JDOMException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new ConfigException(ex);
        } catch (ReflectException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (NullPointerException ex) {
            throw new ConfigException("配置文件中缺乏必要的元素："
                    + ex.getMessage());
        }
    }

    /**
     * 加载文件夹的配置。
     *
     * @param configMap SystemConfigMap
     * @throws ConfigException
     * @return FoldConfigMap
     */
    public static FoldConfigMap loadConfig(SystemConfigMap configMap)
            throws ConfigException {
        loadFoldConfig(configMap);
        return foldMap;
    }

    static long getLoadedTime() {
        return foldLoadedTime;
    }


}
