/*
 * Reads, writes and invokes members of objects and classes by reflection, and uses that to copy
 * data between Row/RowSet containers, DTO beans and plain objects. Field lookup walks up the
 * superclass chain in getField and getProperties, and the name lists from getProperties decide
 * which fields hasProperty, copyData and fillData touch. setProperty(Object, ...) is the central
 * writer: it converts a value from its string form to the field's primitive or AdvancedNumber
 * type, or passes it to a public setter. Row-to-DTO copies map names through StrUtil.getJavaField,
 * and DTO-to-row copies through StrUtil.getDbField.
 */
package com.dradatro.base.util;

import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.math.AdvancedNumber;
import com.dradatro.base.validate.ObjectValidator;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: Java反射工具
 *        <br>反射机制可以使我们在程序运行时获得类(对象类和方法)的信息</p>
 * <p>Description:所有在公共模块中是用到Java反射机制的都放在本类中</p>
 */

public class ReflectionUtil {

  /**
  * Description 此方法从对象里面获得显示的域属性
  * @param Object owner 类对象名
  * @param String fieldName 域属性名
  * @return 获得对应域属性的值对象
  * @throws ReflectException
  */
  public static Object getProperty(Object owner,String fieldName) throws ReflectException{
    Object retVal = null;
    try {
      Class ownerClass = owner.getClass();
      // getField searches the class and its superclasses and returns null when no class in the
      // chain declares the name, so an unknown name yields null here rather than an exception.
      Field field = ReflectionUtil.getField(ownerClass,fieldName);
      if(field != null) {
         // Needed for private or protected fields; without it field.get throws
         // IllegalAccessException, which is wrapped below.
         field.setAccessible(true);
         retVal = field.get(owner);
      }
    }catch(IllegalAccessException iae){
    	Logger.logError(iae);
        throw new ReflectException(iae);
    }
    return retVal;
  }
  
  /**
   * Description 此方法传入指定内的值，返回传入指定名称的对象
   * @param String className 全路径的类名
   * @param String fieldName 域的属性名
   * @param Object fieldValue 域属性的值
   * @return 返回对象
   * @throws ReflectException
   */
  public static Object setProperty(String className,String fieldName,Object fieldValue) throws ReflectException{
    Object owner = null;
    try {
      // Needs a public no-arg constructor; each call returns a fresh instance with only this one
      // field set.
      owner = Class.forName(className).newInstance();
      Class ownerClass = owner.getClass();
      Field field = getField(ownerClass,fieldName);
      field.setAccessible(true); // 允许访问非公有属性
      // The value is assigned as given, with none of the type conversion the Object overload
      // performs.
      field.set(owner,fieldValue); //设置对象的值
    }catch(InstantiationException ie){
    	Logger.logError(ie);
        throw new ReflectException(ie);
    }catch(IllegalAccessException iae){
    	Logger.logError(iae);
        throw new ReflectException(iae);
    }catch(ClassNotFoundException cnfe){
    	Logger.logError(cnfe);
        throw new ReflectException(cnfe);
    }
    return owner;
  }
  
  /**
   * Description 此方法传入指定内的值，返回传入指定名称的对象
   * @param Object owner 对象名
   * @param String fieldName 域的属性名
   * @param Object fieldValue 域属性的值
   * @return 返回对象
   * @throws ReflectException
   */
  public static Object setProperty(Object owner,String fieldName,Object fieldValue) throws ReflectException{
  	// A Class passed as owner is answered with null, because owner.getClass() would then describe
  	// java.lang.Class rather than the class it names.
  	if (owner instanceof Class) {
  		return null;
  	}
    try {
      final String SINO_NUMBER = "com.dradatro.base.math.AdvancedNumber";
      Class ownerClass = owner.getClass();
    	// Names no class in the hierarchy declares are skipped and the owner comes back unchanged,
    	// which lets the row-copy loops pass columns that have no matching field.
    	if (!ReflectionUtil.hasProperty(ownerClass, fieldName)) { // 判断属性是否存在
    		return owner;
    	}
      Field field = getField(ownerClass,fieldName);
      field.setAccessible(true); // 允许访问非公有属性
    	// null is written directly; for a primitive field Field.set rejects it with
    	// IllegalArgumentException, which the outer catch wraps as ReflectException.
    	if (fieldValue == null) {
    		field.set(owner, null);
    	} else {
    		boolean isSameClass = false;
    		Class fieldType   = field.getType();
    		String typeName   = fieldType.getName();
    		Class fieldValueClass = fieldValue.getClass();
    		// A value of the field's own type is assigned as-is; otherwise the branches below pick
    		// a conversion by the field's type name and parse the value's toString.
    		isSameClass = SystemUtil.isSameClass(fieldType, fieldValueClass);
				if (isSameClass) {
					field.set(owner, fieldValue);
				} else if (typeName.equals("boolean")) {
					field.setBoolean(owner, StrUtil.strToBoolean(fieldValue
							.toString().toLowerCase()));
				} else if (typeName.equals("int")) {
					// Only int fields map an empty string to -1; for example "" stores -1 and "42"
					// stores 42.
					field.setInt(owner, StrUtil.strToInt(fieldValue
							.toString().equals("") ? "-1" : fieldValue
							.toString()));
				} else if (typeName.equals("long")) {
					field.setLong(owner, StrUtil.strToLong(fieldValue
							.toString()));
				} else if (typeName.equals("float")) {
					field.setFloat(owner, StrUtil.strToFloat(fieldValue
							.toString()));
				} else if (typeName.equals("byte")) {
					field.setByte(owner, StrUtil.strToByte(fieldValue
							.toString()));
				} else if (typeName.equals("short")) {
					field.setShort(owner, StrUtil.strToShort(fieldValue
							.toString()));
				} else if (typeName.equals("double")) {
					field.setDouble(owner, StrUtil.strToDouble(fieldValue
							.toString()));
				}else if(typeName.equals(SINO_NUMBER)){
					// A value whose string StrUtil.isNumber does not accept leaves the
					// AdvancedNumber field unchanged, with no error.
					if(StrUtil.isNumber(fieldValue.toString())){
						AdvancedNumber an = new AdvancedNumber(fieldValue.toString());
						field.set(owner, an);
					}
				} else {		
					// 此处使用set方法赋值
					String methodName = "set" + StrUtil.upperCapital(fieldName);
					Method[] methods = ownerClass.getMethods();
					Method method = null;
					for (int i = 0; i < methods.length; i++) {
						method = methods[i];
						if (method.getName().equals(methodName)) {
							Class methodClassType = method.getParameterTypes()[0];
							// Only the first parameter type is compared, by identity with the
							// value's runtime class, so a setter taking a supertype or interface
							// of the value is not chosen.
							if (methodClassType == fieldValueClass) {
								method.setAccessible(true);
								method.invoke(owner, fieldValue);
								break;
							}
						}
					}
				}
    	}
    }catch(Exception ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }
    return owner;
  }
  

  /**
   * 从指定类的所有属性中匹配取得指定名称的属性
   * @param cls Class 指定类
   * @param fieldName String 指定属性
   * @return Field
   */
  public static Field getField(Class cls,String fieldName){
  	// Uses getDeclaredField, so fields of any visibility are found; on NoSuchFieldException it
  	// recurses into the superclass, so the nearest declaration wins when a subclass hides a
  	// superclass field of the same name.
  	Field field = null;
  	try{
  		field = cls.getDeclaredField(fieldName);
  	}catch(NoSuchFieldException nfe){
  		cls = cls.getSuperclass();
  		if(cls != null){
  			return getField(cls,fieldName);
  		}
  	}
    return field;
  }

  /**
   * Description 此方法传入指定内的值，返回传入指定名称的对象
   * @param String className 全路径的类名
   * @param String fieldName 域的属性名
   * @return 返回对象
   * @throws ReflectException
   */
  public static Object getStaticProperty(String className,String fieldName) throws ReflectException{
    Object property = null;
    try {
      Class ownerClass = Class.forName(className);
    	Field field = getField(ownerClass,fieldName);
      field.setAccessible(true); // 允许访问非公有属性
      // For a static field Field.get ignores its argument, so passing the Class object works.
      property = field.get(ownerClass);
    }catch(ClassNotFoundException cnfe){
    	Logger.logError(cnfe);
        throw new ReflectException(cnfe);
    }catch(IllegalAccessException iae){
    	Logger.logError(iae);
        throw new ReflectException(iae);
    }
    return property;
  }

  /**
   * Description 此方法执行指定对象的指定函数，同时可以传参数<br>
   * 注：参数对象和格式范围可调整
   * @param Object owner 对象名
   * @param String methodName 方法名
   * @param Object args[] 传入的参数列表
   * @return 返回传对象
   * @throws ReflectException
   */
  public static Object invokeMethod(Object owner,
                                    String methodName,
                                    Object args[]) throws ReflectException{
    try {
      Class ownerClass = owner.getClass();
      // Parameter types come from each argument's runtime class, so getDeclaredMethod needs an
      // exact match: a method declared with int or Object is not found for an Integer or String
      // argument. Only methods declared on the owner's own class are searched, not inherited ones.
      Class argsClass[] = new Class[args.length];
      for (int i = 0,j = args.length; i < j; i++){
        argsClass[i] = args[i].getClass();
      }
      Method method = ownerClass.getDeclaredMethod(methodName,argsClass);
      method.setAccessible(true);
      // Exceptions thrown by the called method arrive as InvocationTargetException and are wrapped
      // below.
      return method.invoke(owner,args);
    }catch(NoSuchMethodException nsme){
    	Logger.logError(nsme);
        throw new ReflectException(nsme);
    }catch(IllegalAccessException iae){
    	Logger.logError(iae);
        throw new ReflectException(iae);
    }catch(InvocationTargetException ite){
    	Logger.logError(ite);
        throw new ReflectException(ite);
    }
  }
  
  /**
   * Builds one DTO of dtoClass from a row: each row field name is turned into a Java field name by
   * StrUtil.getJavaField and set through setProperty, which converts types and skips names the DTO
   * lacks. A null or empty row, or a class that isn't a DTO subclass, fails before any instance is
   * made.
   */
  public static DTO copyRow2DTO(Row row, Class dtoClass) throws ReflectException {
    DTO dto = null;
    if (row == null || row.isEmpty()) {
      throw new ReflectException("\u6570\u636e\u6e90\u4e3a\u7a7a\uff0c\u4e0d\u80fd\u590d\u5236\u6570\u636e");
    }
    if (!SystemUtil.isSuperClass(DTO.class, dtoClass)) {
      throw new ReflectException("\u76ee\u6807\u7c7b\u4e0d\u662fDTO\u7684\u5b50\u7c7b\uff0c\u4e0d\u80fd\u590d\u5236\u6570\u636e");
    }
    try {
      // Requires a public no-arg constructor on the DTO class.
      dto = (DTO) Class.forName(dtoClass.getName()).newInstance();
      List fieldNames = row.getFieldNames();
      String fieldName = "";
      Object fieldValue = "";
      for (int i = 0; i < fieldNames.size(); i++) {
        fieldName = fieldNames.get(i).toString();
        fieldValue = row.getValue(fieldName);
        fieldName = StrUtil.getJavaField(fieldName);
        dto = (DTO) setProperty(dto, fieldName, fieldValue);
      }
    }catch(ClassNotFoundException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }catch(IllegalAccessException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }catch(InstantiationException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }catch (ContainerException ex) {
      ex.printLog();
      throw new ReflectException(ex);
    }
    return dto;
  }

  /**
   * Applies the copyRow2DTO mapping to each row, with a fresh DTO per row added to the new DTOSet
   * in row order.
   */
  public static DTOSet copyRows2DTO(RowSet rows, Class dtoClass) throws ReflectException {
    DTOSet dtos = null;
    if (rows == null || rows.isEmpty()) {
      throw new ReflectException("\u6570\u636e\u6e90\u4e3a\u7a7a\uff0c\u4e0d\u80fd\u590d\u5236\u6570\u636e");
    }
    if (!SystemUtil.isSuperClass(DTO.class, dtoClass)) {
      throw new ReflectException("\u76ee\u6807\u7c7b\u4e0d\u662fDTO\u7684\u5b50\u7c7b\uff0c\u4e0d\u80fd\u590d\u5236\u6570\u636e");
    }
    // Field names are read once from the set and used for every row.
    List fieldNames = rows.getFieldNames();
    try {
      dtos = new DTOSet();
      DTO dto = null;
      String fieldName = "";
      Object fieldValue = "";
      Row row = null;
      for (int i = 0; i < rows.getSize(); i++) {
        row = rows.getRow(i);
        dto = (DTO) Class.forName(dtoClass.getName()).newInstance();
        for (int j = 0; j < fieldNames.size(); j++) {
          fieldName = fieldNames.get(j).toString();
          fieldValue = row.getValue(fieldName);
          fieldName = StrUtil.getJavaField(fieldName);
          dto = (DTO) setProperty(dto, fieldName, fieldValue);
        }
        dtos.addDTO(dto);
      }
    }catch(DTOException ex){
      ex.printLog();
      throw new ReflectException(ex);
    }catch(ClassNotFoundException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }catch(IllegalAccessException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }catch(InstantiationException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }catch (ContainerException ex){
      ex.printLog();
      throw new ReflectException(ex);
    }
    return dtos;
  }

  /**
   * Resolves the class name and delegates; an unknown name becomes ReflectException.
   */
  public static DTO copyRow2DTO(Row row, String dtoClassName) throws ReflectException{
    try {
      Class dtoClass = Class.forName(dtoClassName);
      return copyRow2DTO(row, dtoClass);
    }catch(ClassNotFoundException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }
  }

  /**
   * Resolves the class name and delegates to the Class overload; an unknown name becomes
   * ReflectException.
   */
  public static DTOSet copyRows2DTO(RowSet rows, String dtoClassName) throws ReflectException{
    try {
      Class dtoClass = Class.forName(dtoClassName);
      return copyRows2DTO(rows, dtoClass);
    }catch(ClassNotFoundException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }
  }

  /**
   * Reverse of copyRow2DTO: each field name the DTO class and its superclasses declare (static
   * ones included) is read with getProperty and added under the name StrUtil.getDbField gives.
   */
  public static Row copyDTO2Row(DTO dto) throws ReflectException {
    Row row = null;
    try {
      // An ObjectException from ObjectValidator.validateEmpty is rethrown below as
      // ReflectException.
      ObjectValidator.validateEmpty(dto);
      row = new Row();
      List fieldNames = ReflectionUtil.getProperties(dto.getClass());
      String fieldName = "";
      Object fieldValue = "";
      for(int i = 0; i < fieldNames.size(); i++) {
        fieldName = fieldNames.get(i).toString();
        fieldValue = ReflectionUtil.getProperty(dto, fieldName);
        fieldName = StrUtil.getDbField(fieldName);
        row.addField(fieldName, fieldValue);
      }
    }catch (ContainerException ex) {
      ex.printLog();
      throw new ReflectException(ex);
    }catch(ObjectException ex){
      ex.printLog();
      throw new ReflectException(ex);
    }
    return row;
  }

  /**
   * Each DTO is converted on its own by copyDTO2Row and added in order; a null or empty set is
   * rejected first.
   */
  public static RowSet copyDTO2Rows(DTOSet dtos) throws ReflectException {
    RowSet rows = null;
    try {
      if (dtos == null || dtos.isEmpty()) {
        throw new ReflectException("\u6570\u636e\u6e90\u4e3a\u7a7a\uff0c\u4e0d\u80fd\u590d\u5236\u6570\u636e");
      }
      rows = new RowSet();
      for (int i = 0; i < dtos.getSize(); i++){
        rows.addRow(ReflectionUtil.copyDTO2Row(dtos.getDTO(i)));
      }
    }catch(ContainerException ex){
      ex.printLog();
      throw new ReflectException(ex);
    }
    return rows;
  }

  /**
   * Description 此方法执行指定静态方法，同时可以传参数<br>
   * 注：参数对象和格式范围可调整
   * @param className 静态方法所在类的名称
   * @param methodName 方法名
   * @param args 传入的参数列表
   * @return Object 返回方法的执行结果
   * @throws ReflectException
   */
  public static Object invokeStaticMethod(String className,
  		                                    String methodName,
  		                                    Object args[]) throws ReflectException{
    // Matches parameter types exactly as invokeMethod does; invoke receives a null target, so the
    // found method has to be static.
    try {
      Class ownerClass = Class.forName(className);
      Class argsClass[] = new Class[args.length];
      for (int i = 0, j = args.length; i < j; i++){
        argsClass[i] = args[i].getClass();
      }
      Method method = ownerClass.getDeclaredMethod(methodName,argsClass);
      method.setAccessible(true);
      return method.invoke(null, args);
    }catch(ClassNotFoundException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }catch(NoSuchMethodException nsme){
    	Logger.logError(nsme);
        throw new ReflectException(nsme);
    }catch(IllegalAccessException iae){
    	Logger.logError(iae);
        throw new ReflectException(iae);
    }catch(InvocationTargetException ite){
    	Logger.logError(ite);
        throw new ReflectException(ite);
    }
  }
  
  /**
   * getConstructor finds public constructors only, with exact runtime argument types; getInstance
   * below also accepts primitive and supertype parameters.
   */
  public static Object newInstance(String className, Object args[]) throws ReflectException {
    Object obj=null;
    try{
      Class newoneClass=Class.forName(className);
      Class argsClass[] = new Class[args.length];
      for (int i = 0, j = args.length; i < j; i++){
        argsClass[i] = args[i].getClass();
      }
    Constructor cons=newoneClass.getConstructor(argsClass);
    obj=cons.newInstance(args);
  	}catch(ClassNotFoundException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }catch(NoSuchMethodException nsme){
    	Logger.logError(nsme);
        throw new ReflectException(nsme);
    }catch(IllegalAccessException iae){
    	Logger.logError(iae);
        throw new ReflectException(iae);
    }catch(InvocationTargetException ite){
    	Logger.logError(ite);
        throw new ReflectException(ite);
    }catch(InstantiationException ie){
    	Logger.logError(ie);
        throw new ReflectException(ie);
    }
    return obj;
  }

  /**
   * 判断对象obj是否是类cls的实例
   * @param obj Object
   * @param cls Class
   * @return boolean
   */
  public static boolean isInstance(Object obj, Class cls) {
    // Class.isInstance returns false for a null obj.
    return cls.isInstance(obj);
  }

  /**
   * 返回对象数组array中的下标为index的元素
   * @param array Object
   * @param index int
   * @return Object
   */
  public static Object getByArray(Object array, int index) {
    // Array.get boxes primitive elements; a non-array argument gives IllegalArgumentException and
    // a bad index ArrayIndexOutOfBoundsException.
    return Array.get(array, index);
  }

  /**
   * 取得指定类的所有属性，包括继承的
   * @param cls Class-指定的类
   * @return List-保存指定类的所有属性
   */
  public static List getProperties(Class cls){
  	// Collects field names from cls up through its superclasses, stopping before java.lang.Object;
  	// fields of any visibility and static ones are included, subclass names first, each name once.
  	// Example: B extends A, B declares id and name, A declares id and created, result is [id,
  	// name, created].
  	List properties = new ArrayList();
  	String clsName = cls.getName();
  	// Both branches move to the superclass; the loop ends when the next class is Object or null,
  	// as for an interface, or for Object itself as input.
  	while(true){
	  	Field[] fields = cls.getDeclaredFields();
	  	if(fields != null && fields.length > 0){
	  		int fieldCount = fields.length;
	  		Field field = null;
	  		for(int i = 0;i < fieldCount;i++){
	  			field = fields[i];
	  			if(!properties.contains(field.getName())){
	  				properties.add(field.getName());
	  			}
	  		}
	    	cls = cls.getSuperclass();
	    	if(cls != null){
	    		clsName = cls.getName();
	      	if(clsName.equals("java.lang.Object")){
	      		break;
	      	}
	    	}else{
	    		break;
	    	}
	  	}else{
	    	cls = cls.getSuperclass();
	    	if(cls != null){
	    		clsName = cls.getName();
	      	if(clsName.equals("java.lang.Object")){
	      		break;
	      	}
	    	}else{
	    		break;
	    	}
	  	}
  	}
  	return properties;
  }
  /**
   * 取得指定类的所有属性，包括继承的
   * @param cls Class-指定的类
   * @return List-保存指定类的所有属性
   */
  public static List getFields(Class cls){
  	// Same walk as getProperties but keeps Field objects; Field.equals compares declaring class,
  	// name and type, so a name declared in both a subclass and its superclass appears twice here,
  	// unlike in getProperties.
  	List properties = new ArrayList();
  	String clsName = cls.getName();
  	while(true){
	  	Field[] fields = cls.getDeclaredFields();
	  	if(fields != null && fields.length > 0){
	  		int fieldCount = fields.length;
	  		Field field = null;
	  		for(int i = 0;i < fieldCount;i++){
	  			field = fields[i];
	  			if(!properties.contains(field)){
	  				properties.add(field);
	  			}
	  		}
	    	cls = cls.getSuperclass();
	    	if(cls != null){
	    		clsName = cls.getName();
	      	if(clsName.equals("java.lang.Object")){
	      		break;
	      	}
	    	}else{
	    		break;
	    	}
	  	}else{
	    	cls = cls.getSuperclass();
	    	if(cls != null){
	    		clsName = cls.getName();
	      	if(clsName.equals("java.lang.Object")){
	      		break;
	      	}
	    	}else{
	    		break;
	    	}
	  	}
  	}
  	return properties;
  }
  /**
   * 判断某个类是否持有属性
   * @param cls Class-需要判断的类
   * @param property String-需要判断是否是该类的属性
   * @return boolean true-是 false-不是
   */
  public static boolean hasProperty(Class cls,String property){
  	boolean hasProperty = false;
  	// Checks against getProperties names, so inherited and static fields count as properties.
  	List fields = ReflectionUtil.getProperties(cls);
  	if(fields != null){
  		hasProperty = fields.contains(property);
  	}
  	return hasProperty;
  }

  /**
   * 取得两个类的属性交集
   * @param clsa Class
   * @param clsb Class
   * @return List
   */
  public static List getIntersection(Class clsa,Class clsb){
  	// Keeps clsa's names in clsa's order and removes those clsb lacks; e.g. A=[id, name, age],
  	// B=[id, age] gives [id, age].
  	List propertiesA = ReflectionUtil.getProperties(clsa);
  	List propertiesB = ReflectionUtil.getProperties(clsb);
  	for(int i = 0;i < propertiesA.size();i++){
  		if(!propertiesB.contains(propertiesA.get(i))){
  			propertiesA.remove(propertiesA.get(i));
  			// After a removal the next name shifts down into index i, so i is stepped back to
  			// examine it; remove by value hits the same element because getProperties holds each
  			// name once.
  			i--;
  		}
  	}
  	return propertiesA;
  }

  /**
   * 复制两个相同类型或者具有相同属性的对象的数据
   * 即将toObj的属性值设置为和fromObj相同的属性值
   * @param fromObj Object-需要复制的对象
   * @param toObj Object-需要设置的对象
   * @throws ReflectException
   */
  public static void copyData(Object fromObj,Object toObj) throws ReflectException{
  	// Copies values by field name from fromObj to toObj for each name both class hierarchies
  	// declare, through setProperty, so values are converted to the target field's type; a null in
  	// either argument makes it do nothing.
  	try{
  		if(fromObj != null && toObj != null){
  			List fromProps = ReflectionUtil.getProperties(fromObj.getClass());
  			List toProps = ReflectionUtil.getProperties(toObj.getClass());
    		int propCount = fromProps.size();
    		String fieldName = "";
    		Object fieldValue = null;
    		for(int i = 0;i < propCount;i++){
    			fieldName = String.valueOf(fromProps.get(i));
    			// Only the target field's static modifier is checked; getField cannot return null
    			// here because the name came from the target's own property list.
    			if(toProps.contains(fieldName) && !Modifier.isStatic(ReflectionUtil.getField(toObj.getClass(), fieldName).getModifiers())){
    				fieldValue = ReflectionUtil.getProperty(fromObj, fieldName);
    				ReflectionUtil.setProperty(toObj, fieldName, fieldValue);
    			}
    		}
  		}
  	}catch(ReflectException re){
    	Logger.logError(re);
  		throw re;
  	}
  }

  /**
   * 根据fromObj中的数据填充目标类的属性
   * @param fromObj Object
   * @param toClass Class
   * @return Object
   * @throws ReflectException
   */
  public static Object fillData(Object fromObj,Class toClass) throws ReflectException{
  	// Like copyData, but the target is made with toClass's no-arg constructor; a null fromObj
  	// returns null without creating an instance.
  	Object retObj = null;
  	try{
  		if(fromObj != null){
  			List fromProps = ReflectionUtil.getProperties(fromObj.getClass());
  			List toProps = ReflectionUtil.getProperties(toClass);
  			retObj = toClass.newInstance();
    		int propCount = fromProps.size();
    		String fieldName = "";
    		Object fieldValue = null;
    		for(int i = 0;i < propCount;i++){
    			fieldName = String.valueOf(fromProps.get(i));
    			if(toProps.contains(fieldName) && !Modifier.isStatic(ReflectionUtil.getField(toClass, fieldName).getModifiers())){
    				fieldValue = ReflectionUtil.getProperty(fromObj, fieldName);
    				ReflectionUtil.setProperty(retObj, fieldName, fieldValue);
    			}
    		}
  		}
  	}catch(ReflectException re){
    	Logger.logError(re);
  		throw re;
  	}catch(IllegalAccessException iae){
    	Logger.logError(iae);
  		// Rethrown as a ReflectException with no cause attached; the original exception only
  		// reaches the log.
  		throw new ReflectException();
  	}catch(InstantiationException ie){
    	Logger.logError(ie);
  		throw new ReflectException();
  	}
  	return retObj;
  }

  /**
   * Description 复制行数据集合
   * @param rows RowSet 需要复制的行数据
   * @return RowSet
   * @throws ReflectException
   */
  public static RowSet cloneRows(RowSet rows) throws ReflectException{
    // Builds a new RowSet from copies: each row passes through the Row(Row) constructor, and
    // names, types and each row's values go into new lists, so adding to or removing from the
    // result's lists leaves the source's lists as they were. The elements in those lists are the
    // same references.
    RowSet targetRows = new RowSet();
    try{
      if (rows == null || rows.isEmpty()) {
        throw new ReflectException("\u6570\u636e\u6e90\u4e3a\u7a7a\uff0c\u4e0d\u80fd\u590d\u5236\u6570\u636e");
      }
      List fieldNames = rows.getFieldNames();
      List fieldTypes = rows.getFieldTypes();
      List fieldValues = new ArrayList();
      Row targetRow = null;
      Row sourceRow = null;

      for (int i = 0; i < rows.getSize(); i++) {
        sourceRow = rows.getRow(i);
        targetRow = new Row(sourceRow);
        fieldValues.add(new ArrayList(targetRow.getValues()));
      }
      targetRows.set(new ArrayList(fieldNames), fieldValues, new ArrayList(fieldTypes));
    }catch(ContainerException ex){
      ex.printLog();
      throw new ReflectException(ex);
    }
    return targetRows;
  }
  
  /**
   * For a primitive parameter, tries storing the argument into a one-element array of that type;
   * Array.set accepts only the matching wrapper or a widening conversion, so an Integer fits long
   * but a Long fails int, and null fails. A reference parameter accepts null or any instance. The
   * caller checks that the lengths match.
   */
  private static boolean isAssignable(Class[] types, Object[] args){
    for(int i = 0;i < types.length;i++){
      if(types[i].isPrimitive()){
        try{
          Array.set(Array.newInstance(types[i], 1), 0, args[i]);
        }catch(RuntimeException ex){
          return false;
        }
      }else if(args[i] != null && !types[i].isInstance(args[i])){
        return false;
      }
    }
    return true;
  }

  /** 此方法传指定名称的类，返回对象 */
  public static Object getInstance(String className,Object[] parameters) throws ReflectException{
  	Object instance = null;
  	try {
  	Class cls = Class.forName(className);
 
  	if(parameters == null || parameters.length == 0){
  		instance = cls.newInstance(); // 无参数时使用默认构造函数创建
  	}else {
		Constructor[] constructors = cls.getConstructors();
		if(constructors != null){
			Constructor constructor = null;
			Class[] paraTypes = null;
			for(int i = 0;i < constructors.length;i++){
				paraTypes = constructors[i].getParameterTypes();
				if(paraTypes != null && paraTypes.length == parameters.length && isAssignable(paraTypes, parameters)){
					constructor = constructors[i];
					break;
				}
			}
			if(constructor != null){
				instance = constructor.newInstance(parameters);
			}else{
				// This ReflectException is not caught by the handlers below and reaches the caller
				// as is.
				throw new ReflectException(new NoSuchMethodException(className));
			}
		}
  	} 
  	}catch(SecurityException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }
    catch(InvocationTargetException ex){
    	Logger.logError(ex);
    	throw new ReflectException(ex);
    }
    catch(IllegalArgumentException ex){
    	Logger.logError(ex);
    	throw new ReflectException(ex);
    }
    catch(IllegalAccessException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }
    catch(InstantiationException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }
    catch(ClassNotFoundException ex){
    	Logger.logError(ex);
        throw new ReflectException(ex);
    }
    
    return instance;
  }

	/**
	 * Each element gets a new instance of the first element's class, filled field by field via
	 * copyData; all copies have that class even if later elements differ.
	 */
	public static DTOSet cloneDTOs(DTOSet dtos)throws ReflectException{
	  DTOSet targetDTOs = new DTOSet();
	  try{
	    if (dtos == null ||	 dtos.isEmpty()) {
	      throw new ReflectException("\u6570\u636e\u6e90\u4e3a\u7a7a\uff0c\u4e0d\u80fd\u590d\u5236\u6570\u636e");
	    }
	    DTO dto = dtos.getDTO(0);
	    String dtoClassName = dto.getClass().getName();

	    DTO targetDTO = null;
	    for(int i=0;i < dtos.getSize();i++){
	      targetDTO = (DTO)Class.forName(dtoClassName).newInstance();
	      ReflectionUtil.copyData(dtos.getDTO(i),targetDTO);
	      targetDTOs.addDTO(targetDTO);
	    }
	  }catch(DTOException ex){
	    ex.printLog();
	    throw new ReflectException(ex);
	  }catch(ClassNotFoundException ex){
	  	Logger.logError(ex);
	    throw new ReflectException(ex);
	  }catch(IllegalAccessException ex){
	  	Logger.logError(ex);
	    throw new ReflectException(ex);
	  }catch(InstantiationException ex){
	  	Logger.logError(ex);
	    throw new ReflectException(ex);
	  }catch(ReflectException ex){
	  	Logger.logError(ex);
	    throw new ReflectException(ex);
	  }
	  return targetDTOs;
	}
	/**
	 * 取得指定类中是否有日历属性
	 * @param cls Class-指定的类
	 * @return boolean true-有日历属性 false-没有日历属性
	 */
	public static boolean hasCalendarProperty(Class cls){
		boolean hasProperty = false;
		// Only fields declared on cls itself are checked, not inherited ones, and the type name
		// must equal SimpleCalendar's exactly, so a field typed as one of its subclasses does not
		// count.
		Field[] fields = cls.getDeclaredFields();
		if(fields != null){
			Field field = null;
			String fieldType = "";
			String calType = SimpleCalendar.class.getName();
			for(int i = 0;i < fields.length;i++){
				field = fields[i];
				fieldType = field.getType().getName();
				if(fieldType.equals(calType)){
					hasProperty = true;
					break;
				}
			}
		}
		return hasProperty;
	}
	/**
	 * 取得指定类中所有的日历属性
	 * @param cls Class-指定的类
	 * @return List
	 */
	public static List getCalendarProperty(Class cls){
		// Same test as hasCalendarProperty, collecting the names of every matching field declared
		// on cls itself in getDeclaredFields order.
		List properties = new ArrayList();
		Field[] fields = cls.getDeclaredFields();
		if(fields != null){
			Field field = null;
			String fieldType = "";
			String calType = SimpleCalendar.class.getName();
			for(int i = 0;i < fields.length;i++){
				field = fields[i];
				fieldType = field.getType().getName();
				if(fieldType.equals(calType)){
					properties.add(field.getName());
				}
			}
		}
		return properties;
	}

}
