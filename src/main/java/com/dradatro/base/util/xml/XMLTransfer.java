/*
 * Copies the fields of one data object into a JDOM element, either as child elements or as
 * attributes. The object is a DTO read by reflection or a Row read by field name. setData must
 * come first: it stores the object with its field-name list and count, which both conversion
 * methods then walk in order, skipping names in the ignore list. Without setData the count stays 0
 * and the element comes back unchanged. The instance holds one object at a time, so a later
 * setData replaces the earlier fields.
 */
package com.dradatro.base.util.xml;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.data.Row;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class XMLTransfer
        extends SinoBaseObject {
    private List dtoProps = null; //数据对象包含的域的集合
    private int propCount = 0; //域的个数
    private List ignoreFields = null; //需要忽略的域
    private Object data = null; //需要转换的数据

    public XMLTransfer() {
        // Starts with an empty list so contains() works before setIgnoreFields is called.
        ignoreFields = new ArrayList();
    }

    public void setData(DTO data) {
        this.data = data;
        // Property names come from ReflectionUtil on the runtime class, and their order sets the
        // order of the output.
        dtoProps = ReflectionUtil.getProperties(data.getClass());
        propCount = dtoProps.size();
    }

    public void setData(Row data) {
        this.data = data;
        dtoProps = data.getFieldNames();
        propCount = dtoProps.size();
    }

    /**
     * 设置在XML文件中不需要转换的域
     *
     * @param ignoreFields List 列名集合
     */
    public void setIgnoreFields(List ignoreFields) {
        // A null argument keeps the current list. The given list is stored by reference, so later
        // changes to it affect both conversion methods.
        if (ignoreFields != null) {
            this.ignoreFields = ignoreFields;
        }
    }

    /**
     * 把数据对象中的非隐藏域转换成Element标签中的子标签
     *
     * @param ele Element Element元素
     * @return Element Element
     * @throws ReflectException 反射异常
     */
    public Element eles2Element(Element ele) throws ReflectException {
        String fieldName = ""; //域名
        String fieldValue = ""; //域的值
        try {
            for (int i = 0; i < propCount; i++) {
                fieldName = (String) dtoProps.get(i);
                // Names are matched with List.contains, so they must match exactly, including
                // case.
                if (!ignoreFields.contains(fieldName)) {
                    if (data instanceof DTO) {
                        // String.valueOf turns a null property into the text "null".
                        fieldValue = String.valueOf(ReflectionUtil.getProperty(data,
                                fieldName));
                    }
                    else {
                        Row row = (Row) data;
                        fieldValue = row.getStrValue(fieldName);
                    }

                    // The field name becomes the tag name, so it must be a legal XML name or JDOM
                    // rejects it.
                    Element child = new Element(fieldName);
                    child.setText(fieldValue);
                    ele.addContent(child);
                }
            }
            return ele;
        }
        catch (ContainerException ex) {
            ex.printLog();
            throw new ReflectException(ex);
        }
    }

    /**
     * 把数据对象中的域转化为Element标签的attribute
     *
     * @param ele Element Element元素
     * @return Element Element
     * @throws ReflectException 反射异常
     */
    public Element atts2Element(Element ele) throws ReflectException {
        String fieldName = ""; //域名
        String fieldValue = ""; //域的值
        try {
            for (int i = 0; i < propCount; i++) {
                fieldName = (String) dtoProps.get(i);
                if (!ignoreFields.contains(fieldName)) {

                    if (data instanceof DTO) {
                        fieldValue = String.valueOf(ReflectionUtil.getProperty(data,
                                fieldName));
                    }
                    else {
                        Row row = (Row) data;
                        fieldValue = row.getStrValue(fieldName);
                    }
                    // Each name/value pair is also printed to standard output.
                    System.out.println(fieldName + " = " + fieldValue);
                    Attribute attr = new Attribute(fieldName, fieldValue);
                    // setAttribute replaces any attribute of the same name already on the element.
                    ele.setAttribute(attr);
                }
            }
            return ele;
        }
        catch (ContainerException ex) {
            ex.printLog();
            throw new ReflectException(ex);
        }
    }
}
