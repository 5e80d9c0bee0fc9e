/*
 * Turns a text file into the source of a Java class whose methodExample, when run, appends every
 * line of that file to its own StringBuffer, so the text can be rebuilt from code. produceCode
 * writes the pieces in a fixed order: the class header and field, the start of the method, two
 * append statements for each input line, the end of the method, getJavaCode, main and the closing
 * brace. Every helper appends to the shared strBuffer field, which getJavaCode returns; that field
 * is null until produceCode has run.
 */
package com.dradatro.framework.util;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.file.FileUtil;
import com.dradatro.base.file.TextFileEditor;
import com.dradatro.base.util.StrUtil;

import java.io.File;

public class JSP2JavaCode {

    /**
     * 存放报文和文件的内容
     */
    private StringBuffer strBuffer = null;

    /**
     * 类的名称
     */
    private String className = "";

    /**
     * 功能：设置类的名称
     * @param className String
     */
    public void setClassName(String className) {
		this.className = className;
	}

	/**
     * 功能：转换JSP为Java文件
     * @param file File
     * @throws FileException 
     */
    public void produceCode(File file) throws FileException{
        // A new buffer on each call keeps output from earlier files out of the result.
        strBuffer = new StringBuffer();
        TextFileEditor fileEditor = new TextFileEditor(file);
        String strLine = null;
        String tmpLine = "";
        // This must come first, because it also sets the default class name that defineMainMethod
        // later writes into main.
        startDefineClass();
        startDefineMethod();
        while ((strLine = fileEditor.nextRow()) != null) {
        	// Backslashes are doubled before quotes are escaped; in the other order, the backslash
        	// added in front of each quote would be doubled as well. For example, a"b\c becomes
        	// a"b\\c and then a\"b\\c, which is legal inside a Java string literal.
        	tmpLine = StrUtil.replaceStr(strLine, "\\", "\\\\");
        	tmpLine = StrUtil.replaceStr(tmpLine, "\"", "\\\"");
        	strBuffer.append("\t");
        	strBuffer.append("\t");
            strBuffer.append("strBuffer.append(\"");
            strBuffer.append(tmpLine);
            strBuffer.append("\");");
            strBuffer.append(WorldConstant.ENTER_CHAR);
            strBuffer.append("\t");
            strBuffer.append("\t");
            // Each input line is followed by a separate ENTER_CHAR append in the generated code,
            // so the rebuilt text has one line break for each line read.
            strBuffer.append("strBuffer.append(WorldConstant.ENTER_CHAR);");
            strBuffer.append(WorldConstant.ENTER_CHAR);
        }
        endDefineMethod();
        defineGetMethod();
        defineMainMethod();
        endDefineClass();
    }
    
    /**
     * 功能：生成类的开头代码
     */
    private void startDefineClass(){
    	// An empty name falls back to DetailCodeExample, and that default is stored in the field,
    	// so it also holds for later calls.
    	if (StrUtil.isEmpty(className)) {
    		className = "DetailCodeExample";
    	}
    	strBuffer.append("package com.dradatro.framework.util;");
    	strBuffer.append(WorldConstant.ENTER_CHAR);
    	strBuffer.append(WorldConstant.ENTER_CHAR);
    	
    	strBuffer.append("import com.dradatro.base.constant.WorldConstant;");
    	strBuffer.append(WorldConstant.ENTER_CHAR);
    	strBuffer.append(WorldConstant.ENTER_CHAR);
    	
    	strBuffer.append("public class "+ className +" {");
    	strBuffer.append(WorldConstant.ENTER_CHAR);
    	strBuffer.append(WorldConstant.ENTER_CHAR);
    	
    	strBuffer.append("\t");
        strBuffer.append("\t");
    	// Emits the field that the generated methodExample and getJavaCode share.
    	strBuffer.append("StringBuffer strBuffer = new StringBuffer();");
    }
    
    /**
     * 功能：生成类的开始的方法
     */
    private void startDefineMethod(){
    	strBuffer.append(WorldConstant.ENTER_CHAR);
    	strBuffer.append("\t");
        strBuffer.append("public void methodExample(){");
        strBuffer.append(WorldConstant.ENTER_CHAR);
    }
    
    /**
     * 功能：生成类的结束方法代码
     */
    private void endDefineMethod(){
    	strBuffer.append("\t");
    	strBuffer.append("}");
        strBuffer.append(WorldConstant.ENTER_CHAR);
    }

    /**
     * 功能：生成类的获得方法
     */
    private void defineGetMethod(){
    	strBuffer.append(WorldConstant.ENTER_CHAR);
    	strBuffer.append("\t");
        strBuffer.append("public StringBuffer getJavaCode(){");
        strBuffer.append(WorldConstant.ENTER_CHAR);
        strBuffer.append("\t");
        strBuffer.append("\t");
        strBuffer.append("return strBuffer;");
        strBuffer.append(WorldConstant.ENTER_CHAR);
        strBuffer.append("\t");
        strBuffer.append("}");
        strBuffer.append(WorldConstant.ENTER_CHAR);
    }
    
    /**
     * 功能：生成测试方法
     */
    private void defineMainMethod(){
    	strBuffer.append(WorldConstant.ENTER_CHAR);
    	strBuffer.append("\t");
        strBuffer.append("public static void main(String[] args){");
        strBuffer.append(WorldConstant.ENTER_CHAR);
        strBuffer.append("\t");
        strBuffer.append("\t");
        // Uses className as set by startDefineClass; for example, Package gives "Package code =
        // new Package();".
        strBuffer.append(className + " code = new "+ className +"();");
        strBuffer.append(WorldConstant.ENTER_CHAR);
        strBuffer.append("\t");
        strBuffer.append("\t");
        strBuffer.append("code.methodExample();");
        strBuffer.append(WorldConstant.ENTER_CHAR);
        strBuffer.append("\t");
        strBuffer.append("\t");
        strBuffer.append("System.out.println(code.getJavaCode());");
        strBuffer.append(WorldConstant.ENTER_CHAR);
        strBuffer.append("\t");
        strBuffer.append("}");
        strBuffer.append(WorldConstant.ENTER_CHAR);
    }

    /**
     * 功能：生成类的结束代码
     */
    private void endDefineClass(){
    	// No line break follows the final brace.
    	strBuffer.append("}");
    }

    /**
     * 功能：获得生成的类的代码
     * @return StringBuffer
     */
    public StringBuffer getJavaCode(){
    	return strBuffer;
    }
    
    /**
     * 功能：测试生成类的代码
     * @param args String[]
     * @throws Exception 
     */
    public static void main(String[] args) throws Exception{
    	// Converts one fixed input file into a class named Package and writes the result with
    	// FileUtil.saveStrContent.
    	JSP2JavaCode code = new JSP2JavaCode();
    	code.setClassName("Package");
    	code.produceCode(new File("E:\\公司项目\\SampleProject\\database\\modify\\资产最新\\AMS_ASSETS_SYN_PKG.pck"));
    	FileUtil.saveStrContent(code.getJavaCode(),"E:\\JavaProduct\\SampleProject\\src\\com\\dradatro\\framework\\util\\Package.java");
	}
}
