/*
 * Loads upload settings from an XML file that the SystemConfigMap resolves under the key
 * "uploadConfig". Each direct child element of the root is copied onto one shared static
 * UploadConfig by reflection, using the element name as the property and its text as the value.
 * loadConfig re-reads the file on every call and returns that same instance, so values from
 * earlier loads stay unless a later file overwrites them.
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

public class UploadConfigLoader {

    /**
     * Shared by every caller of loadConfig. Properties absent from a later file keep their earlier
     * values.
     */
    private static UploadConfig config = new UploadConfig();
    /**
     * Stays 0 until a load finds a root with at least one child element.
     */
    private static long uploadLoadedTime = 0;

    private UploadConfigLoader() {

    }

    /**
     * Reads the file, then walks the root's children in document order. A later duplicate element
     * name is applied after, and so replaces, an earlier one.
     */
    private static void loadUploadConfig(SystemConfigMap configMap) throws ConfigException {
        try {
            File file = configMap.getConfigFile("uploadConfig");
            FileValidator.validatePhyFile(file);
            SAXBuilder builder = new SAXBuilder();
            Document xmlDoc = builder.build(file);
            Element root = xmlDoc.getRootElement();
            if (root != null) {
                List children = root.getChildren();
                if (children != null && !children.isEmpty()) {
                    Element child = null;
                    String childName = "";
                    Object childValue = null;
                    for (int i = 0; i < children.size(); i++) {
                        child = (Element) children.get(i);
                        childName = child.getName();
                        childValue = child.getText();
                        // For example, an element maxSize with text 1024 passes the name "maxSize"
                        // and the string "1024".
                        ReflectionUtil.setProperty(config, childName, childValue);
                    }
                    // Set only after every child has been applied. An empty root leaves the
                    // previous time unchanged.
                    uploadLoadedTime = System.currentTimeMillis();
                }
            }
        } catch (FileException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (JDOMException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (IOException ex) {
            // An IOException is logged but not rethrown, so loadConfig still returns the existing
            // config.
            Logger.logError(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new ConfigException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new ConfigException(ex);
        } catch (NullPointerException ex) {
            // Any null dereference is reported as a missing required element, with the exception
            // message appended.
            throw new ConfigException("文件上载配置文件中缺乏必要的元素：" + ex.getMessage());
        }
    }

    /**
     * The result is the shared instance, not a copy.
     */
    static UploadConfig loadConfig(SystemConfigMap configMap) throws ConfigException {
        loadUploadConfig(configMap);
        return config;
    }

    /**
     * Millisecond timestamp of the last successful load, or 0 if none has happened.
     */
    static long getLoadedTime() {
        return uploadLoadedTime;
    }
}
