package com.dradatro.base.util;

import com.dradatro.base.db.structure.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/> Description: 数组的实用方法类 </p>
 */
public class ArrUtil {
	/**
	 * Static helpers only; the private constructor stops instances being created.
	 */
	private ArrUtil() {
	}

	/**
	 * 功能：判断srcStr一个相同元素在数组srcArr中出现的次数。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @param srcStr
	 *            需要检测的字串
	 * @param ignCase
	 *            是否忽略大小写
	 * @return 相同个数
	 */
	public static int containNum(String[] srcArr, String srcStr, boolean ignCase) {
		// Counts the elements equal to srcStr. A null srcStr counts the null elements, and a null
		// or empty array gives 0. With ignCase, both sides are upper-cased in the default locale,
		// so {"a","A",null} with "a" gives 2.
		int containNum = 0;
		
		/** 判断是否为空 **/
		if (srcArr != null && srcArr.length > 0) {
			int srcLength = srcArr.length;
			
			/** 判断是否要忽略大小写 **/
			if (ignCase && srcStr != null) {
				srcStr = srcStr.toUpperCase();
			}
			
			String arrStr = "";
			/** 判断数组中相同元素个数 **/
			for (int i = 0; i < srcLength; i++) {
				arrStr = srcArr[i];
				if (ignCase && arrStr != null) {
					arrStr = arrStr.toUpperCase();
				}
				if (arrStr != null) {
					if (arrStr.equals(srcStr)) {
						containNum++;
					}
				} else if (srcStr == null) {
					/** 数组中有NULL值 **/
					containNum++;
				}
			}
		}
		return containNum;
	}

	/**
	 * 功能：将数组转换成字符串(以;分隔)。
	 * 
	 * @param intArr
	 *            源数组
	 * @return
	 */
	public static String arrToStr(int[] intArr) {
		String retVal = "";
		
		/** 判断是否为空 **/
		if (intArr != null && intArr.length > 0) {
			for (int i = 0; i < intArr.length; i++) {
				// For {1,2,3} this builds "1;2;3;" and then cuts the last ";" to give "1;2;3". A
				// null or empty array gives "".
				retVal += intArr[i] + ";";
			}
			/** 去掉字串中最后的分隔符 **/
			int splitorSize = ";".length();
			retVal = retVal.substring(0, retVal.length() - splitorSize);
		}
		
		return retVal;
	}

	/**
	 * 功能：将字串数组转成SQL语句样式("','"样式)。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @return
	 */
	public static String arrToSqlStr(String[] srcArr) {
		String retStr = "";
		String linkStr = ",";
		
		/** 判断是否为空 **/
		if (srcArr != null && srcArr.length > 0) {
			boolean hasProcessed = false;
			for (int i = 0; i <= srcArr.length - 1; i++) {
				/** 单引号转义 **/
				retStr += "'" + String.valueOf(srcArr[i]).replace("'", "''") + "'" + linkStr;
				hasProcessed = true;
			}
			/** 去掉字串中最后的分隔符 **/
			if (hasProcessed) {
				retStr = retStr.substring(0, retStr.length()
						- linkStr.length());
			}
		}
		return retStr;
	}

	/**
	 * 功能：将字串集合转成SQL语句样式("','"样式)。
	 * 
	 * @param srcList
	 *            源字串集合
	 * @return
	 */
	public static String lstToSqlStr(List srcList) {
		String retStr = "";
		String linkStr = ",";
		
		/** 判断是否为空 **/
		if (srcList != null && srcList.size() > 0) {
			boolean hasProcessed = false;
			for (int i = 0; i < srcList.size(); i++) {
				/** 单引号转义 **/
				retStr += "'" + String.valueOf(srcList.get(i)).replace("'", "''") + "'" + linkStr;
				hasProcessed = true;
			}
			/** 去掉字串中最后的分隔符 **/
			if (hasProcessed) {
				retStr = retStr.substring(0, retStr.length()
						- linkStr.length());
			}
		}
		return retStr;
	}
	
	/**
	 * 功能：判断srcStr一个相同元素在数组srcArr中出现的次数，大小写敏感。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @param srcStr
	 *            需要检测的字串
	 * @return 相同个数
	 */
	public static int containNum(String[] srcArr, String srcStr) {
		return ArrUtil.containNum(srcArr, srcStr, false);
	}

	/**
	 * 功能：判断数组srcStr中是否包含指定的字串srcStr，可选忽略大小写还是敏感。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @param srcStr
	 *            需要检测的字串
	 * @param ignCase
	 *            是否忽略大小写
	 * @return
	 */
	public static boolean contains(String[] srcArr, String srcStr,
			boolean ignCase) {
		return ArrUtil.containNum(srcArr, srcStr, ignCase) > 0;
	}

	/**
	 * 功能：判断数组srcStr中是否包含指定的字串srcStr，大小写敏感。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @param srcStr
	 *            需要检测的字串
	 * @return
	 */
	public static boolean contains(String[] srcArr, String srcStr) {
		return ArrUtil.contains(srcArr, srcStr, false);
	}

	/**
	 * 功能：将字串数组中指定位置(fromIndex到toIndex)的数据转换成字符串(以linkStr为间隔)。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @param fromIndex
	 *            开始处理索引
	 * @param toIndex
	 *            结束处理索引
	 * @param linkStr
	 *            间隔字串
	 * @return
	 */
	public static String arrToStr(String[] srcArr, int fromIndex, int toIndex,
			String linkStr) {
		String retStr = "";
		
		/** 判断是否为空 **/
		if (srcArr != null && srcArr.length > 0) {
			boolean hasProcessed = false;
			// Both indexes are inclusive and are not checked against the array, so an index
			// outside it throws ArrayIndexOutOfBoundsException. A fromIndex greater than toIndex
			// gives "". A null element is written as "null".
			for (int i = fromIndex; i <= toIndex; i++) {
				retStr += srcArr[i] + linkStr;
				hasProcessed = true;
			}
			/** 去掉字串中最后的分隔符 **/
			if (hasProcessed) {
				retStr = retStr.substring(0, retStr.length()
						- linkStr.length());
			}
		}
		
		return retStr;
	}

	/**
	 * 功能：从FROM 到TO数据转换成字符串(以linkStr为间隔)。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @param fromIndex
	 *            开始处理索引
	 * @param toIndex
	 *            结束处理索引
	 * @param bothsidesStr
	 *            两边字串
	 * @param linkStr
	 *            间隔字串
	 * @return
	 */
	public static String arrToStr(String[] srcArr, int fromIndex, int toIndex,
			String bothsidesStr, String linkStr) {
		String retStr = "";
		
		/** 判断是否为空 **/
		if (srcArr != null && srcArr.length > 0) {
			boolean hasProcessed = false;
			for (int i = fromIndex; i <= toIndex; i++) {
				// bothsidesStr wraps every element, so {"a","b"} with "'" and "," gives 'a','b'.
				retStr += bothsidesStr + srcArr[i] + bothsidesStr + linkStr;
				hasProcessed = true;
			}
			/** 去掉字串中最后的分隔符 **/
			if (hasProcessed) {
				retStr = retStr.substring(0, retStr.length()
						- linkStr.length());
			}
		}
		
		return retStr;
	}

	/**
	 * 功能：将字串数组(全部)转换成字符串(以linkStr为间隔)。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @param linkStr
	 *            间隔字串
	 * @return
	 */
	public static String arrToStr(String[] srcArr, String linkStr) {
		// srcArr must not be null, because its length is read here before the callee's null check.
		return ArrUtil.arrToStr(srcArr, 0, srcArr.length - 1, linkStr);
	}

	/**
	 * 功能：将字串数组(全部)转换成字符串(以;为间隔)。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @return
	 */
	public static String arrToStr(String[] srcArr) {
		String retStr = "";
		/** 判断是否为空 **/
		if (srcArr != null && srcArr.length > 0) {
			retStr = ArrUtil.arrToStr(srcArr, 0, srcArr.length - 1,
					";");
		}
		return retStr;
	}

	/**
	 * 功能：将字串二维数组转换成字符串(以linkStr1为列间隔，linkStr2为行间隔)。
	 * 
	 * @param srcArr
	 *            源字串数组(二维)
	 * @param linkStr1
	 *            数组列间隔字串
	 * @param linkStr2
	 *            数组行间隔字串
	 * @return
	 */
	public static String arrToStr(String[][] srcArr, String linkStr1,
			String linkStr2) {
		String retStr = "";
		/** 判断是否为空 **/
		if (srcArr != null && srcArr.length > 0) {
			int arrLen = srcArr.length;
			for (int i = 0; i < arrLen; i++) {
				// Each row is joined with linkStr1 and the rows with linkStr2, so
				// {{"a","b"},{"c"}} with ";" and "|" gives "a;b|c". A null row throws
				// NullPointerException.
				retStr += ArrUtil.arrToStr(srcArr[i], linkStr1) + linkStr2;
			}
		}
		return retStr.equals("") ? retStr : retStr.substring(0, retStr.length()
				- linkStr2.length());
	}

	/**
	 * 功能：将字串二维数组转换成字符串(以;为行间隔，;为列间隔)。
	 * 
	 * @param srcStr
	 *            源字串数组(二维)
	 * @return
	 */
	public static String arrToStr(String[][] srcStr){
		// Rows and columns share ";", so {{"a","b"},{"c"}} and {{"a"},{"b","c"}} both give
		// "a;b;c".
		return ArrUtil.arrToStr(srcStr, ";", ";");
	}

	/**
	 * 功能：将数组(部分)转换为集合。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @param fromIndex
	 *            开始处理索引
	 * @param toIndex
	 *            结束处理索引
	 * @return
	 */
	public static List arrToList(String[] srcArr, int fromIndex, int toIndex) {
		List retList = new ArrayList();
		
		if (srcArr != null) {
			// A null array gives an empty list. Otherwise the inclusive index range must lie
			// within the array.
			for (int i = fromIndex; i <= toIndex; i++) {
				retList.add(srcArr[i]);
			}
		}
		
		return retList;
	}
	
	/**
	 * 功能：将数组(全部)转换为集合。
	 * 
	 * @param srcArr
	 *            源字串数组
	 * @return
	 */
	public static List arrToList(String[] srcArr) {
		// srcArr must not be null here, although the three-argument form accepts null.
		return ArrUtil.arrToList(srcArr, 0, srcArr.length - 1);
	}
	
	/**
	 * 功能：获取findStr在数组中的位置，不存在时返回-1。
	 * 
	 * @param surArr
	 *            需要查找的(源)
	 * @param findStr
	 *            需要查找的字串
	 * @return
	 */
	public static int getArrIndex(String[] surArr, String findStr) {
		int arrLength = surArr.length;
		int index = -1;
		for (int i = 0; i < arrLength; i++) {
			// Returns the first match. A null element throws NullPointerException, and a null
			// findStr never matches.
			if (surArr[i].equals(findStr)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 功能：获取findStr在数组中的位置，不存在时返回-1。
	 * 
	 */
	public static int getArrIndex(int[] surArr, int findStr) {
		int arrLength = surArr.length;
		int index = -1;
		for (int i = 0; i < arrLength; i++) {
			if (surArr[i] == findStr) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 功能：判断编号为intNum的数据是否在数组intArr中。
	 * 
	 * @param intArr
	 * @param intNum
	 * @return
	 */
	public static boolean isInArr(int[] intArr, int intNum) {
		return (ArrUtil.getArrIndex(intArr, intNum) == -1) ? false : true;
	}
	
	public static int getArrIndex(Object[] array, Object item) {
		for (int i = 0; i < array.length; i++) {
			// Follows the same rule as the String form: first match by equals, with no null
			// elements allowed.
			if (array[i].equals(item)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 功能：判断findStr是否在数组srcArr中。
	 * 
	 * @param surArr
	 *            需要查找的(源)
	 * @param findStr
	 *            需要查找的字串
	 * @return
	 */
	public static boolean isInArr(String[] surArr, String findStr) {
		return (ArrUtil.getArrIndex(surArr, findStr) == -1) ? false : true;
	}

	/**
	 * 功能：获取fieldName在fields数组中的位置(忽略大小写)，不存在时返回-1。
	 * 
	 * @param fields
	 *            需要查找的(源)
	 * @param fieldName
	 *            需要查找的字段名
	 * @return
	 */
	public static int getArrIndex(Field[] fields, String fieldName) {
		int arrLength = fields.length;
		String tempName = "";
		// Matches without regard to case by upper-casing both names, and the first matching field
		// wins. fieldName must not be null.
		fieldName = fieldName.toUpperCase();
		int index = -1;
		for (int i = 0; i < arrLength; i++) {
			tempName = fields[i].getName().toUpperCase();			
			if (tempName.equals(fieldName)) {
				index = i;
				break;
			}					
		}
		return index;
	}
	
	/**
	 * 功能：判断fieldName是否在fields数组中。
	 * 
	 * @param fds
	 *            需要查找的(源)
	 * @param fieldName
	 *            需要查找的字段名
	 * @return
	 */
	public static boolean isInArr(Field[] fds, String fieldName) {
		return (ArrUtil.getArrIndex(fds, fieldName)==-1)?false:true;
	}
	
	/**
	 * 功能：将字串数组的值全部赋为默认值。
	 * 
	 * @param surArr
	 *            字串数组
	 * @param defaultVal
	 *            默认值
	 * @return
	 */
	public static String[] getInitArr(String[] surArr, String defaultVal) {
		if (surArr != null) {
			for (int i = 0; i < surArr.length; i++) {
				// Fills the given array in place and returns that same array, not a copy. Every
				// slot then holds the same defaultVal reference.
				surArr[i] = defaultVal;
			}
		}
		return surArr;
	}

	/**
	 * 功能：将Object数组的值全部赋为默认值。
	 * 
	 * @param surArr
	 *            Object数组
	 * @param defaultVal
	 *            默认值
	 * @return
	 */
	public static Object[] getInitArr(Object[] surArr, Object defaultVal) {
		if (surArr != null) {
			for (int i = 0; i < surArr.length; i++) {
				surArr[i] = defaultVal;
			}
		}
		return surArr;
	}
}
