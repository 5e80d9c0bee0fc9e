/*
 * Keeps one shared MisExConfig and fills it from the XML file that SystemConfigMap returns for the
 * key "MisEx_Define", reading the five values by child element name through XMLUtil. loadLogConfig
 * must run before loadConfig is useful: loadConfig only hands back the shared instance, which
 * still holds empty strings if nothing was loaded. Each caught parse, I/O, container or
 * null-pointer failure is rethrown as ConfigException.
 */
package com.dradatro.base.config;

import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.xml.XMLUtil;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class MisExLoader {

    private static MisExConfig config = new MisExConfig();
    private static long logLoadedTime = 0;

    private MisExLoader() {
    }

    /**
     * Overwrites the shared instance in place, so callers who already obtained it from loadConfig
     * see the new values too.
     */
    static void loadLogConfig(SystemConfigMap configMap) throws ConfigException {
        try {
            SAXBuilder builder = new SAXBuilder();
            File file = configMap.getConfigFile("MisEx_Define");
            Document xmlDoc = builder.build(file);
            Element root = xmlDoc.getRootElement();
            XMLUtil xmlUtil = new XMLUtil(root);

            if (root != null) {
                config.setBookTypeCode(xmlUtil.getStringValue("FA_BOOK_TYPE_CODE"));
                config.setFA_CAT_1(xmlUtil.getStringValue("FA_CAT_1"));
                config.setFA_CAT_2(xmlUtil.getStringValue("FA_CAT_2"));
                config.setFA_CAT_3(xmlUtil.getStringValue("FA_CAT_3"));
                config.setFA_MANAGE_SPECIALITY_FIELD(xmlUtil.getStringValue("FA_MANAGE_SPECIALITY_FIELD"));
            }
            // Stamped after any successful parse, even when root is null and nothing was set.
            logLoadedTime = System.currentTimeMillis();
        } catch (JDOMException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex.getMessage());
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex.getMessage());
        } catch (ContainerException ex) {
            ex.printLog();
            throw new ConfigException(ex.getMessage());
        } catch (NullPointerException ex) {
            Logger.logError(ex);
            throw new ConfigException("mis配置文件中缺乏必要的元素:" + ex.getMessage());
        }
    }

    public static MisExConfig loadConfig() throws ConfigException {
        return config;
    }

    static long getLoadedTime() {
        return logLoadedTime;
    }

}
