/*
 * Builds a PoolConfigMap from the XML file SystemConfigMap gives for "poolConfig", one PoolConfig
 * per child of the root element whose loadPool attribute is true. For each such element its
 * attributes go onto the PoolConfig, the children of its dataSource element onto a new DataSource
 * and the children of its connProperty element onto a new PoolProperty, all by name through
 * ReflectionUtil. loadConfig reloads on every call and returns the static map, and each caught
 * failure is rethrown as ConfigException, so a bad file stops the load.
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

public class PoolConfigLoader {

    private static PoolConfigMap poolMap = null;
    private static long poolLoadedTime = 0;

    private PoolConfigLoader() {
    }

    private static void loadPoolConfig(SystemConfigMap configMap) throws
            ConfigException {
        try {
            File file = configMap.getConfigFile("poolConfig");
            FileValidator.validatePhyFile(file);
            SAXBuilder builder = new SAXBuilder();
            Document xmlDoc = builder.build(file);
            Element root = xmlDoc.getRootElement();
            List confs = root.getChildren();

            // A new map replaces the old one only when the root has children; with none,
            // loadConfig returns the previous map, which is null before any load has filled it.
            if (confs != null && !confs.isEmpty()) {
                poolMap = new PoolConfigMap();
                PoolConfig poolConfig = null;
                DataSource dataSource = null;
                PoolProperty poolProperty = null;
                Element configEle = null;
                Element dataSrcEle = null;
                Element connPropEle = null;
                boolean loadPool = false;
                for (int i = 0; i < confs.size(); i++) {
                    configEle = (Element) confs.get(i);
                    // Every pool element needs this attribute: if it is absent getAttribute yields
                    // null and the call fails with a null pointer, reported as a missing element;
                    // a value that is not a boolean raises a JDOMException.
                    loadPool = configEle.getAttribute("loadPool").
                            getBooleanValue();
                    // Example: with three pool elements where the second has loadPool="false", the
                    // map ends up with the first and third only.
                    if (!loadPool) {
                        continue;
                    }
                    dataSrcEle = configEle.getChild("dataSource");
                    connPropEle = configEle.getChild("connProperty");
                    poolConfig = new PoolConfig();
                    dataSource = new DataSource();
                    poolProperty = new PoolProperty();
                    // All attributes, including loadPool itself, are passed to the PoolConfig by
                    // name.
                    List poolProps = configEle.getAttributes();
                    String fieldName = "";
                    Object fieldValue = null;
                    if (poolProps != null && !poolProps.isEmpty()) {
                        Attribute attr = null;
                        for (int j = 0; j < poolProps.size(); j++) {
                            attr = (Attribute) poolProps.get(j);
                            fieldName = attr.getName();
                            fieldValue = attr.getValue();
                            ReflectionUtil.setProperty(poolConfig, fieldName,
                                    fieldValue);
                        }
                    }
                    // The dataSource and connProperty child elements are required; getChild
                    // returns null when one is missing, and the resulting null pointer becomes a
                    // ConfigException.
                    List dataChildren = dataSrcEle.getChildren();
                    if (dataChildren != null && !dataChildren.isEmpty()) {
                        Element ele = null;
                        for (int j = 0; j < dataChildren.size(); j++) {
                            ele = (Element) dataChildren.get(j);
                            fieldName = ele.getName();
                            fieldValue = ele.getText();
                            ReflectionUtil.setProperty(dataSource, fieldName,
                                    fieldValue);
                        }
                    }
                    poolConfig.setDataSource(dataSource);
                    List propChildren = connPropEle.getChildren();
                    if (propChildren != null && !propChildren.isEmpty()) {
                        Element ele = null;
                        for (int j = 0; j < propChildren.size(); j++) {
                            ele = (Element) propChildren.get(j);
                            fieldName = ele.getName();
                            fieldValue = ele.getText();
                            ReflectionUtil.setProperty(poolProperty, fieldName,
                                    fieldValue);
                        }
                    }
                    poolConfig.setPoolProperty(poolProperty);
                    // Adding throws ContainerException for a repeated name or a second default
                    // pool, which ends the whole load.
                    poolMap.addPoolConfig(poolConfig);
                    // Set after adding; the map keeps the same object, so the flag still reaches
                    // it.
                    poolConfig.setLoadConfig(configMap.isLoadConfig(
                            "poolConfig"));
                }
                poolLoadedTime = System.currentTimeMillis();
            }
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
            throw new ConfigException("连接池配置文件中缺乏必要的元素：" + ex.getMessage());
        }
    }

    public static PoolConfigMap loadConfig(SystemConfigMap configMap) throws
            ConfigException {
        loadPoolConfig(configMap);
        return poolMap;
    }

    static long getLoadedTime() {
        return poolLoadedTime;
    }

}
