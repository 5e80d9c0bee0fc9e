/*
 * Locates resource files on disk and returns them as a File, URL, InputStream or Properties.
 * getResourceFile resolves names under SystemUtil.getConfigPath, while the stream, URL and
 * Properties methods resolve them through PathUtil.getAbsolutePath. File errors are wrapped as
 * ResourceException. getProperties reads through the String stream method, so a property file is
 * read fully into memory by TextFileEditor before loading.
 */
package com.dradatro.base.util;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.ResourceException;
import com.dradatro.base.file.TextFileEditor;
import com.dradatro.base.log.Logger;
import com.dradatro.base.validate.FileValidator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * 此类负责从指定路径下加载资源
 *
 **/

public class ResourceLoader {

  /**
   * 禁止实例化
   */
  private ResourceLoader() {}

  /**
   * 根据资源名称获取资源文件
   *
   * @param resourcePath 资源文件名称
   * @return 文件
   * @throws com.dradatro.base.exception.ResourceException 异常
   */
  public static File getResourceFile(String resourcePath) throws ResourceException {
    File file = null;
    try {
      String absolutePath = SystemUtil.getConfigPath();
      // Slashes become the platform separator and the path is appended with no separator added in
      // between, so the config path and resourcePath have to supply it themselves.
      resourcePath = StrUtil.replaceStr(resourcePath, "/", WorldConstant.FILE_SEPARATOR);
      absolutePath += resourcePath;
      file = new File(absolutePath);
      // A path that validatePhyPath rejects surfaces as ResourceException rather than returning
      // the File.
      FileValidator.validatePhyPath(file);
    } catch (FileException ex) {
      ex.printLog();
      throw new ResourceException(ex);
    }
    return file;
  }

  /**
   * 从本地文件中获取资源
   *
   * @param resourceFile 资源文件名称
   * @return 输入流
   * @throws ResourceException 异常
   */
  public static InputStream getResourceAsStream(String resourceFile) throws ResourceException {
    InputStream inStream = null;
    try {
      String absolutePath = PathUtil.getAbsolutePath(resourceFile);
      FileValidator.validatePhyFile(absolutePath);
      TextFileEditor file = new TextFileEditor(absolutePath);
      String content = file.getContent().toString();
      // The whole file is held as a String and turned back into bytes with the platform default
      // charset.
      inStream = new ByteArrayInputStream(content.getBytes());
    } catch (FileException ex) {
      ex.printLog();
      throw new ResourceException(ex);
    }
    return inStream;
  }

  /**
   * 根据URL获取资源
   *
   * @param url URL
   * @return 输入流
   * @throws com.dradatro.base.exception.ResourceException 异常
   */
  public static InputStream getResourceAsStream(URL url) throws ResourceException {
    InputStream inStream = null;
    try {
      if (url != null) {
        // A null URL yields a null stream instead of an error; the caller owns the returned stream
        // and closes it.
        inStream = url.openStream();
      }
    } catch (IOException ex) {
      Logger.logError(ex);
      throw new ResourceException(ex);
    }
    return inStream;
  }

  /**
   * 根据文件名称获取URL
   *
   * @param resourceFile 文件名称
   * @return URL
   * @throws ResourceException 异常
   */
  public static URL getResource(String resourceFile) throws ResourceException {
    URL url = null;
    try {
      url = new File(PathUtil.getAbsolutePath(resourceFile)).toURI().toURL();
    } catch (MalformedURLException ex) {
      Logger.logError(ex);
      throw new ResourceException(ex);
    }
    return url;
  }

  /**
   * 读取属性文件，并转换为Properties
   *
   * @param resourcePath 属性文件名称
   * @return Properties
   * @throws ResourceException 异常
   */
  public static Properties getProperties(String resourcePath) throws ResourceException {
    Properties properties = new Properties();
    try {
      // Both a ResourceException from reading and an IOException from load reach the caller; the
      // IOException is wrapped without being logged.
      properties.load(ResourceLoader.getResourceAsStream(resourcePath));
    } catch (IOException ex) {
      throw new ResourceException(ex);
    }
    return properties;
  }
}
