/*
 * Holds the settings for a generator of DTO, model, DAO and servlet classes: a base package, layer
 * packages derived from it, table names, class-name lists, a class comment, property maps and
 * optional base classes. Callers construct it with a base package and then fill it through the
 * public setters, such as setTableName, setUserDTO, setSavePath and the two base-class setters.
 * The package-private getters and list setters can be reached only from the same package. The
 * derived package names are fixed at construction. clearData empties and drops most lists, so it
 * belongs at the end of use.
 */
package com.dradatro.framework.util;

import com.dradatro.base.db.ConnBase;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.util.SystemUtil;
import com.dradatro.base.validate.StrValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameProperty extends ConnBase {
    /**
     * 包名称
     */
    private String packageName = "";
    /**
     * model层SQL生成文件保存路径
     */
    private String savePath = "";
    /**
     * 是否支持检验
     */
    private boolean supportCheck = false;
    /**
     * 类注释内容
     */
    private ClassComment classComment = null;

    /**
     * DTO包名称
     */
    private String dtoPackage = "";
    /**
     * model包名称
     */
    private String sqlPackage = "";
    /**
     * DAO包名称
     */
    private String daoPackage = "";
    /**
     * Servlet包名称
     */
    private String servletPackage = "";
    /**
     * DTO类的名称
     */
    private List dtoClassNames = null;
    /**
     * SQLModel类的名称
     */
    private List sqlProducerNames = null;
    /**
     * DAO类的名称
     */
    private List daoNames = null;

    /**
     * 表的名称
     */
    private List tableNames = null;

    /**
     * 表的注释信息
     */
    private List tableComments = null;

    /**
     * 用户类的包名称
     */
    private String userClassPackage = "";

    /**
     * 用户类的名称
     */
    private String userClassName = "";

    /**
     * 计算属性
     */
    private Map calPropMaps = null;

    /**
     * 数字属性
     */
    private Map numPropMaps = null;

    /**
     * 框架生成的SQLModel类需要继承的基类
     */
    private Class appBaseSQL = null;

    /**
     * 框架生成的DAO类需要继承的基类
     */
    private Class appBaseDAO = null;

    /**
     * 功能描述：构造方法
     *
     * @param packageName 包名称
     */
    public FrameProperty(String packageName) {
        // Any StrException from validation is logged and swallowed. A rejected package name
        // therefore leaves every list and map null and the derived package names empty, and the
        // caller gets no sign of this from the constructor.
        try {
            StrValidator.validateEmpty(packageName);
            // The name is lowercased before initData derives the layer packages. For example,
            // "Org.Demo.Shop" becomes "org.demo.shop", which then yields "org.demo.shop.dto",
            // "org.demo.shop.model", "org.demo.shop.dao" and "org.demo.shop.servlet".
            this.packageName = packageName.toLowerCase();
            dtoClassNames = new ArrayList();
            sqlProducerNames = new ArrayList();
            daoNames = new ArrayList();
            tableNames = new ArrayList();
            tableComments = new ArrayList();
            // No map is created for numPropMaps here, so getNumPropMaps returns null until
            // setNumPropMaps is called.
            calPropMaps = new HashMap();
            // This must run after packageName is set, because it adds the separator and derives
            // every layer package from that value.
            initData();
        } catch (StrException ex) {
            ex.printLog();
        }
    }

    /**
     * 功能描述：增加持久对象类
     *
     * @param userDTOClass 持久对象类
     */
    public void setUserDTO(Class userDTOClass) {
        // Both parts come from SystemUtil and replace any earlier user class; no other method sets
        // these two fields.
        this.userClassName = SystemUtil.getClassName(userDTOClass);
        this.userClassPackage = SystemUtil.getPackageName(userDTOClass);
    }

    /**
     * 功能描述：增加数据库表名称
     *
     * @param tableName 表的名称
     */
    public void setTableName(String tableName) throws StrException {
        StrValidator.validateEmpty(tableName);
        // Names are stored uppercased, so "t_user" is kept as "T_USER". Duplicates are not
        // filtered, and the order of calls decides which table getTableName reports.
        this.tableNames.add(tableName.toUpperCase());
    }

    /**
     * 功能描述：初始化包名称
     */
    private void initData() {
        // The trailing dot is added only when missing, so "org.demo." and "org.demo" both yield
        // "org.demo.dto" without a doubled dot.
        if (!packageName.endsWith(".")) {
            packageName = packageName + ".";
        }
        dtoPackage = packageName + "dto";
        sqlPackage = packageName + "model";
        daoPackage = packageName + "dao";
        servletPackage = packageName + "servlet";
        // A fresh ClassComment is the default, and setClassComment keeps it when passed null.
        classComment = new ClassComment();
    }

    /**
     * 功能描述：获取第一个表的名称
     *
     * @return String
     */
    String getTableName() {
        String tableName = "";
        // This returns the empty string, not null, when no table was added; like the other
        // first-name getters, it reads only index 0.
        if (tableNames.size() > 0) {
            tableName = (String) tableNames.get(0);
        }
        return tableName;
    }

    /**
     * 功能描述：获取第一个DTO类的名称
     *
     * @return String
     */
    String getDtoClassName() {
        String dtoClassName = "";
        if (dtoClassNames.size() > 0) {
            dtoClassName = (String) dtoClassNames.get(0);
        }
        return dtoClassName;
    }

    /**
     * 功能描述：获取第一个ModelProducer类的名称
     *
     * @return String
     */
    String getSqlProducerName() {
        String sqlProducerName = "";
        if (sqlProducerNames.size() > 0) {
            sqlProducerName = (String) sqlProducerNames.get(0);
        }
        return sqlProducerName;
    }

    /**
     * 功能描述：获取第一个服务类的名称
     *
     * @return String
     */
    String getDAOName() {
        String daoName = "";
        if (daoNames.size() > 0) {
            daoName = (String) daoNames.get(0);
        }
        return daoName;
    }

    /**
     * 功能描述：获取是否支持检验标识
     *
     * @return boolean
     */
    boolean isSupportCheck() {
        return supportCheck;
    }

    /**
     * 功能描述：获取文件保存路径
     *
     * @return String
     */
    String getSavePath() {
        return savePath;
    }

    /**
     * 功能描述：获取类注释内容
     *
     * @return ClassComment
     */
    ClassComment getClassComment() {
        return classComment;
    }

    /**
     * 功能描述：获取DTO类包名称
     *
     * @return String
     */
    String getDtoPackage() {
        return dtoPackage;
    }

    /**
     * 功能描述：获取model类包名称
     *
     * @return String
     */
    String getSqlPackage() {
        return sqlPackage;
    }

    /**
     * 功能描述：获取service类包名称
     *
     * @return String
     */
    String getServicePackage() {
        // This returns the DAO package: the service getter and setter work on the dao fields.
        return daoPackage;
    }

    /**
     * 功能描述：获取servlet类包名称
     *
     * @return String
     */
    String getServletPackage() {
        return servletPackage;
    }

    /**
     * 功能描述：获取表的名称列表
     *
     * @return List
     */
    List getTableNames() {
        return tableNames;
    }

    /**
     * 功能描述：获取DTO类的名称列表
     *
     * @return List
     */
    List getDtoClassNames() {
        return dtoClassNames;
    }

    /**
     * 功能描述：获取ModelProducer类的名称列表
     *
     * @return List
     */
    List getSqlProducerNames() {
        return sqlProducerNames;
    }

    /**
     * 功能描述：获取用户类的名称
     *
     * @return String
     */
    String getUserClassName() {
        return userClassName;
    }

    /**
     * 功能描述：获取用户类的包名称
     *
     * @return String
     */
    String getUserClassPackage() {
        return userClassPackage;
    }

    /**
     * 功能描述：获取表的注释列表
     *
     * @return List
     */
    List getTableComments() {
        return tableComments;
    }

    /**
     * 功能描述：获取服务类的名称列表
     *
     * @return List
     */
    List getDAONames() {
        return daoNames;
    }

    /**
     * 功能描述：设置文件的保存路径
     *
     * @param savePath 文件的保存路径
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * 功能描述：设置是否需要生成页面验证代码
     *
     * @param supportCheck 是否需要生成页面验证代码
     */
    public void setSupportCheck(boolean supportCheck) {
        this.supportCheck = supportCheck;
    }

    /**
     * 功能描述：设置包名称
     *
     * @param packageName 包名称
     */
    void setPackageName(String packageName) {
        // Only the stored base name is replaced; dtoPackage and the other layer packages were
        // derived in initData and keep their old values.
        this.packageName = packageName;
    }

    /**
     * 功能描述：设置类的注释
     *
     * @param classComment 类的注释
     */
    void setClassComment(ClassComment classComment) {
        // A null argument is ignored, so the current comment stays in place.
        if (classComment != null) {
            this.classComment = classComment;
        }
    }

    /**
     * 功能描述：设置表的名称
     *
     * @param tableNames 表的名称
     */
    void setTableNames(List tableNames) {
        // The caller's list itself is stored, so later changes to it, including setTableName
        // calls, are visible on both sides.
        this.tableNames = tableNames;
    }

    /**
     * 功能描述：设置DTO类的名称
     *
     * @param dtoClassNames DTO类的名称
     */
    void setDtoClassNames(List dtoClassNames) {
        this.dtoClassNames = dtoClassNames;
    }

    /**
     * 功能描述：设置ModelProducer类的名称
     *
     * @param sqlProducerNames ModelProducer类的名称
     */
    void setSqlProducerNames(List sqlProducerNames) {
        this.sqlProducerNames = sqlProducerNames;
    }

    /**
     * 功能描述：设置表的注释名称
     *
     * @param tableComments 表的注释名称
     */
    void setTableComments(List tableComments) {
        this.tableComments = tableComments;
    }

    /**
     * 功能描述：设置服务类的名称
     *
     * @param daoNames 服务类的名称
     */
    void setServiceNames(List daoNames) {
        // This fills daoNames, which getDAONames and getDAOName read.
        this.daoNames = daoNames;
    }

    /**
     * 功能描述：设置计算属性集合
     *
     * @param calPropMaps 计算属性集合
     */
    void setCalPropMaps(Map calPropMaps) {
        this.calPropMaps = calPropMaps;
    }

    /**
     * 功能描述：设置数字属性集合
     *
     * @param numPropMaps 数字属性集合
     */
    void setNumPropMaps(Map numPropMaps) {
        this.numPropMaps = numPropMaps;
    }

    /**
     * 功能描述：设置框架生成的DAO类需要继承的基类
     *
     * @param appBaseDAO DAO类的基类
     */
    public void setAppBaseDAO(Class appBaseDAO) {
        this.appBaseDAO = appBaseDAO;
    }

    /**
     * 功能描述：设置框架生成的SQLModel类需要继承的基类
     *
     * @param appBaseSQL SQLModel类的基类
     */
    public void setAppBaseSQL(Class appBaseSQL) {
        this.appBaseSQL = appBaseSQL;
    }

    /**
     * 功能描述：获取计算属性
     *
     * @return Map
     */
    Map getCalPropMaps() {
        return calPropMaps;
    }

    /**
     * 功能描述：获取数字属性
     *
     * @return Map
     */
    Map getNumPropMaps() {
        return numPropMaps;
    }

    /**
     * 功能描述：获取框架生成的DAO类需要继承的基类
     *
     * @return Class DAO的基类
     */
    Class getAppBaseDAO() {
        return appBaseDAO;
    }

    /**
     * 功能描述：获取框架生成的SQLModel类需要继承的基类
     *
     * @return Class SQLModel的基类
     */
    Class getAppBaseSQL() {
        return appBaseSQL;
    }

    /**
     * 功能描述：清除数据
     */
    void clearData() {
        // Each list is cleared before its reference is dropped, so a caller still holding a list
        // returned by a getter sees it emptied too. Afterwards, getDtoClassName,
        // getSqlProducerName and getDAOName would dereference null, so these must not be called
        // after clearData.
        dtoClassNames.clear();
        dtoClassNames = null;
        sqlProducerNames.clear();
        sqlProducerNames = null;
        daoNames.clear();
        daoNames = null;
        tableComments.clear();
        tableComments = null;

        // Only the derived package names are reset; packageName, tableNames, the maps and the base
        // classes keep their values.
        dtoPackage = "";
        sqlPackage = "";
        daoPackage = "";
        servletPackage = "";
    }

    public static void main(String[] args) {
        // Prints the package of this class as reported by SystemUtil.
        System.out.println(SystemUtil.getPackageName(FrameProperty.class));
    }
}
