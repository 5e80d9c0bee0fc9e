/*
 * Fills one shared PictureResource from the XML file SystemConfigMap names
 * "pictureResourceConfig": after FileValidator checks the file, every child of the root element is
 * applied to the shared object by ReflectionUtil, with the element name as property and its text
 * as value. loadPictureResource runs the load on every call and returns that same object, so
 * values from an earlier load stay in place unless the file names them again.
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

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class PictureResourceLoader {

    private static PictureResource config = new PictureResource();
    private static long picLoadedTime = 0;

    private PictureResourceLoader() {
    }

    private static void loadPictureConfig(SystemConfigMap configMap) throws
            ConfigException {
        try {
            File file = configMap.getConfigFile("pictureResourceConfig");
            FileValidator.validatePhyFile(file);
            SAXBuilder builder = new SAXBuilder();
            Document xmlDoc = builder.build(file);
            Element root = xmlDoc.getRootElement();

            if (root != null) {
                List children = root.getChildren();

                // The load time is recorded only when the root has at least one child; an empty
                // root leaves it unchanged.
                if (children != null && !children.isEmpty()) {
                    Element child = null;
                    String childName = "";
                    Object childValue = null;
                    for (int i = 0; i < children.size(); i++) {
                        child = (Element) children.get(i);
                        childName = child.getName();
                        childValue = child.getText();
                        ReflectionUtil.setProperty(config, childName, childValue);
                    }
                    picLoadedTime = System.currentTimeMillis();
                }
            }
        } catch (FileException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (JDOMException ex) { //如果文件有错，不能影响系统正常工作
            Logger.logError(ex);
        } catch (IOException ex) { //如果文件有错，不能影响系统正常工作
            Logger.logError(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new ConfigException(ex);
        } catch (ReflectException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (NullPointerException ex) {
            throw new ConfigException("图片资源配置文件中缺乏必要的元素:" + ex.getMessage());
        }
    }

    static PictureResource loadPictureResource(SystemConfigMap configMap) throws
            ConfigException {
        loadPictureConfig(configMap);
        return config;
    }

    static long getLoadedTime() {
        return picLoadedTime;
    }

}
