/*
 * Builds the text of an HTML form whose value attributes are JSP expressions. setDTOClass must be
 * called first; getFormHtml then parses the class with DTOParser and writes one text input per
 * non-static declared field. Each input's value calls that field's getter on the named JSP
 * variable.
 */
package com.dradatro.base.dto;

import com.dradatro.base.exception.DTOException;
import com.dradatro.base.util.StrUtil;

import java.lang.reflect.Field;

public class DTOFormProducer {

  private String dtoClassName = "";

  private String instanceName = "";

  public void setDTOClass(String dtoClassName, String instanceName) {
    this.dtoClassName = dtoClassName;
    this.instanceName = instanceName;
  }

  public String getFormHtml() throws DTOException {
    StringBuffer formHtml = new StringBuffer();
    // An empty class name fails here, before any reflection is tried.
    if (StrUtil.isEmpty(dtoClassName)) {
      throw new DTOException("没有传入DTO类名");
    }

    DTOParser dtoParser = new DTOParser(dtoClassName);
    Field[] fields = dtoParser.getFields();
    dtoParser.getMethods();
    // A class with no non-static fields yields an empty string, not an empty form.
    if (fields != null && fields.length > 0) {
      int fieldCount = fields.length;
      Field field = null;
      formHtml.append("<form name=\"mainFrm\" method=\"post\">\n");
      for (int i = 0; i < fieldCount; i++) {
        field = fields[i];
        formHtml.append("\t<input type=\"text\" name=\"");
        formHtml.append(field.getName());
        formHtml.append("\" value =\"<%=");
        formHtml.append(instanceName);
        formHtml.append(".");
        // Throws DTOException if a field has no matching get or is method, so one field without a
        // getter aborts the whole form.
        formHtml.append(dtoParser.getGetValueMethod(field).getName());
        formHtml.append("()");
        formHtml.append( "%>\">\n");
      }
      formHtml.append("\t<input type=\"submit\">\n");
      formHtml.append("</form>");
    }
    return formHtml.toString();
  }

}
