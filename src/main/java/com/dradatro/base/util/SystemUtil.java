/*
 * Static helpers built on reflection and class-loader resources. They compare classes by name
 * along superclass chains and directly declared interfaces, and turn resource URLs into
 * file-system paths. They also dump an object's declared fields class by class and split fully
 * qualified names into package and simple names. The class tests feed each other: isSameClass and
 * isDerivedClass both end in isSuperClass, and every getClassPath overload ends in
 * getClassPath(Class). No state is shared, and the private constructor keeps the class from being
 * instantiated.
 */
package com.dradatro.base.util;

import com.dradatro.base.config.SystemConfig;
import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.log.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.net.URL;

/**
 *
 * Title:系统工具
 * Description:此类提供一些操作系统相关的工具方法
 * 工具方法有
 *      get类属性
 *      返回应用程序路径
 *      返回类名（不包含包名）
 *      返回包名（不包含类名）
 *      返回当前用户路径
 *      返回某个字段名称（包括父类的字段）的具体值
 *
 */

public class SystemUtil {

	private SystemUtil() {}

    /**
     * Returns true when frtClass's name equals the name of a superclass of secClass, or of an
     * interface declared directly by secClass or by one of its superclasses. Interfaces reached
     * only through other interfaces are not compared. Matching is by name, so a class is never its
     * own super class here, and same-named classes from different loaders match. E.g.
     * isSuperClass(Number.class, Integer.class) is true through the superclass chain, and
     * isSuperClass(Comparable.class, Integer.class) is true through Integer's interfaces.
     */
    public static boolean isSuperClass(Class frtClass, Class secClass) {

        boolean isSuperClass = false;
        //如果第一个类是第二个类实现的某个接口，也认为是super class

        String frtClassName = frtClass.getName();

        String secClassName = "";
        //下面的循环不检查直接父类所实现的接口，因此先对父类递归检查
        if (secClass.getSuperclass() != null && isSuperClass(frtClass, secClass.getSuperclass())) {
            return true;
        }
        Class[] interfaces = secClass.getInterfaces();

        // From here secClass walks up the chain. Each pass compares the current superclass's name,
        // then the interfaces captured from the class one step below it.
        secClass = secClass.getSuperclass();
        // Carries a match out of the inner for loop so the do-while is left as well.
        boolean hasBreaked = false;
        if (secClass != null) {
            secClassName = secClass.getName();
        }
        do {
            if (secClassName.equals(frtClassName)) {
                isSuperClass = true;
                break;
            }
            //遍历全部接口
            if (interfaces != null) {
                for (int i = 0; i < interfaces.length; i++) {
                    secClassName = interfaces[i].getName();
                    if (secClassName.equals(frtClassName)) {
                        isSuperClass = true;
                        hasBreaked = true;
                        break;
                    }
                }
                if (hasBreaked) break;
            }

            // Moving up also loads the new class's interfaces for the next pass. The loop stops at
            // null or at java.lang.Object; levels skipped at that top end are covered by the
            // recursive call on the superclass made on entry.
            if (secClass != null) {
                secClass = secClass.getSuperclass();
                if (secClass != null) {
                    secClassName = secClass.getName();
                    interfaces = secClass.getInterfaces();
                }
            }

        }
        while (!(secClass == null || secClassName.equals("java.lang.Object")));
        return isSuperClass;
    }

    /**
     * True when both names are equal or classA is a super class of classB, so
     * isSameClass(Number.class, Integer.class) is true but isSameClass(Integer.class,
     * Number.class) is false.
     */
    public static boolean isSameClass(Class classA, Class classB) {

        boolean retVal = false;
        if (classA.getName().equals(classB.getName())) {
            //名称相同，认为是同一个类
            retVal = true;
        }
        else {
            //名称不同，判断是否是父类
            retVal = isSuperClass(classA, classB);
        }
        return retVal;
    }

    /**
     * The arguments are swapped before delegating, so this is true when frtClass derives from
     * secClass, e.g. isDerivedClass(Integer.class, Number.class).
     */
    public static boolean isDerivedClass(Class frtClass, Class secClass) {
        return isSuperClass(secClass, frtClass);
    }

    /**
     * getClassPath
     *
     * @param obj Object:传入的对象
     * @return String:返回此对象所在的路径全名
     */
    public static String getClassPath(Object obj) {
        return getClassPath(obj.getClass());
    }


    /**
     * getClassPath
     *
     * @param cls Class:传入的类
     * @return String
     */
    public static String getClassPath(Class cls) {



        String classPath = "";
        // /I:/apache-tomcat-3.2.3/webapps/app/WEB-INF/classes/

        /** @todo 如果这个类是打包为jar运行，应该如何处理？*/
        URL url = cls.getResource("/");

        classPath = url.getFile();
        // If the path lacks WorldConstant.FILE_SEPARATOR, the first character (such as the '/' in
        // /C:/app/classes/) is dropped and '/' is replaced with a backslash. Unlike getConfigPath,
        // %20 sequences are kept as they are.
        if (classPath.indexOf(WorldConstant.FILE_SEPARATOR) == -1) {
            classPath = classPath.substring(1);
            classPath = StrUtil.replaceStr(classPath, "/", "\\");
        }
        return classPath;
    }


    /**
     * getClassPath
     *
     * @param className String:传入的类名（包括包名）
     * @return String
     */
    public static String getClassPath(String className) {
        String classPath = "";
        try {
            Class cls = Class.forName(className);
            classPath = getClassPath(cls);
        }
        catch (ClassNotFoundException ex) {
            Logger.logError(ex);
        }
        return classPath;
    }


    /**
     * getClassPath 返回SystemUtil所在的类路径
     *
     * @return String
     */
    public static String getClassPath() {
        return getClassPath(SystemUtil.class);
    }


    /**
     * Turns the URL of the SinoConfig resource, looked up through SystemConfig's class loader,
     * into a directory path that always ends in WorldConstant.FILE_SEPARATOR. Only when the URL
     * path lacks that separator is a leading '/' removed and '/' replaced with the separator.
     * URL-encoded spaces are decoded last, so with '/' as separator, /opt/my%20app/SinoConfig
     * becomes /opt/my app/SinoConfig/.
     */
    public static String getConfigPath() {
        URL configURL = SystemConfig.class.getResource("/SinoConfig");
        String configPath = configURL.getFile();
        if (configPath.indexOf(WorldConstant.FILE_SEPARATOR) == -1) {
            if (configPath.startsWith("/"))
                configPath = configPath.substring(1);
            configPath = StrUtil.replaceStr(configPath, "/", WorldConstant.FILE_SEPARATOR);
        }
        if (!configPath.endsWith(WorldConstant.FILE_SEPARATOR)) {
            configPath = configPath + WorldConstant.FILE_SEPARATOR;
        }
        configPath = StrUtil.replaceStr(configPath, "%20", " ");
        return configPath;
    }


    /**
     * toString
     *
     * @param obj Object
     * @return String
     * @todo 可能返回类名或父类名
     */
    public static String toString(Object obj) {
        // Builds the runtime class name followed by one bracket group per class, from the runtime
        // class up to but not including Object. Each group lists that class's declared fields,
        // static ones included, as name = value joined by commas. E.g. a pkg.B extending pkg.A,
        // with B.x = 1 and A.y = null, gives pkg.B[x = 1][y = null].
        String retVal = "";
        if (obj == null) {
            retVal = "null";
        }
        else {
            Class cl = obj.getClass();

            retVal = cl.getName();
            do {
                retVal = retVal + "[";
                Field[] fields = cl.getDeclaredFields();
                AccessibleObject.setAccessible(fields, true); // 可读取私有成员(public, private, protected)
                for (int i = 0; i < fields.length; i++) {
                    Field f = fields[i];
                    retVal = retVal + f.getName() + " = ";
                    try {
                        Object val = f.get(obj);
                        if (val == null) {
                            retVal = retVal + "null";
                        }
                        else {
                            retVal = retVal + val.toString();
                        }
                    }
                    catch (Exception e) {
                        Logger.logError(e);
                    }
                    if (i < fields.length - 1) {
                        retVal = retVal + ",";
                    }
                }
                retVal = retVal + "]";
                cl = cl.getSuperclass();
            }
            while (cl != Object.class);
        }
        return retVal;
    }


    /**
     * 获取传入对象的包名
     * getPackageName
     *
     * @param obj Object
     * @return String
     *
     */
    public static String getPackageName(Object obj) {
        return getPackageName(obj.getClass());
    }


    /**
     * 获取传入类的包名
     * getPackageName
     *
     * @param cls Class
     * @return String
     *
     */
    public static String getPackageName(Class cls) {
        return cls.getPackage().getName();
    }


    /**
     * 获取指定类的包名
     * getPackageName
     *
     * @param className String
     * @return String
     *
     */
    public static String getPackageName(String className) {
        // Unlike getClassPath(String), an unknown class prints the stack trace and yields null
        // instead of an empty string.
        try {
            Class cls = Class.forName(className);
            return getPackageName(cls);
        }
        catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 获取传入类的类名
     * getClassName
     *
     * @param cls Class
     * @return String
     */
    public static String getClassName(Class cls) {
        String clsName = cls.getName();
        // Keeps the text after the last '.', so java.util.Map$Entry gives Map$Entry. A name
        // without a dot is returned whole.
        if (clsName.indexOf(".") > -1) {
            clsName = clsName.substring(clsName.lastIndexOf(".") + 1);
        }
        return clsName;
    }


    /**
     * 获取传入对象的类名
     * getClassName
     *
     * @param obj Object
     * @return String
     */
    public static String getClassName(Object obj) {
        // A null object gives the empty string rather than an exception.
        String clsName = "";
        if (obj != null) {
            clsName = getClassName(obj.getClass());
        }
        return clsName;
    }


    public static String getPropertyValue(Object obj, String property) {

        /** @todo 该方法未实现 */
        String propValue = "";
        if (obj != null) {
            Class cl = obj.getClass();

            String className = cl.getName();

            Field[] fields = cl.getDeclaredFields();
            AccessibleObject.setAccessible(fields, true); // 可读取私有成员(public, private, protected)
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                className = className + f.getName() + "=";
                try {
                    Object val = f.get(obj);
                    if (val == null) {
                        className = className + "null";
                    }
                    else {
                        className = className + val.toString();
                    }
                }
                catch (Exception e) {
                    Logger.logError(e);
                }
                if (i < fields.length - 1) {
                    className = className + ",";
                }
            }
            className = className + "]";


        }
        return propValue;

    }


    /**
     * 返回当前应用路径
     * getUserDir
     *
     * @return String
     */
    public static String getUserDir() {
        // user.dir is the JVM's working directory at startup, not the user's home directory.
        return System.getProperty("user.dir"); // 取得当前用户路径
    }


    /**
     * 返回当前临时目录路径
     * getTmpDir
     *
     * @return String
     */
    public static String getTmpDir() {
        return WorldConstant.TMP_DIR;
    }
}
