/*
 * Typed read access to the children and attributes of one wrapped JDOM element. Each getter
 * fetches the text from the wrapped element and parses it; a parse failure is logged and a
 * fallback is returned, -1 for numeric types and false for booleans. Though the class extends
 * Element, its getters and its getChildText override read only the wrapped element, never its own
 * inherited content.
 */
package com.dradatro.base.util.xml;

import com.dradatro.base.log.Logger;

import org.jdom.Element;

public class XMLUtil
    extends Element {
    private Element xmlEle = null;

    public XMLUtil(Element xmlEle) {
        this.xmlEle = xmlEle;
    }

    /**
     * A missing child gives null text, which Integer.parseInt reports as NumberFormatException, so
     * that case also yields -1. Text is not trimmed, so " 5" fails too. A stored -1 can't be told
     * apart from a failure.
     */
    public int getIntValue(String childName) {
      int retVal = -1;
      try {
          retVal = Integer.parseInt(xmlEle.getChildText(childName));
      }
      catch (NumberFormatException ex) {
          Logger.logError(ex);
      }
      return retVal;
   }

   /**
    * Same fallback rule as getIntValue; Long.parseLong likewise reports null text as a format
    * error.
    */
   public long getLongValue(String childName) {
       long retVal = -1;
       try {
           retVal = Long.parseLong(xmlEle.getChildText(childName));
       }
       catch (NumberFormatException ex) {
           Logger.logError(ex);
       }
       return retVal;
   }

   public float getFloatValue(String childName) {
       float retVal = (float) -1.0;
       try {
           retVal = Float.parseFloat(xmlEle.getChildText(childName));
       }
       // Float.parseFloat throws NullPointerException when the child is missing
       catch (NumberFormatException | NullPointerException ex) {
           Logger.logError(ex);
       }
       return retVal;
   }

   public double getDoubleValue(String childName) {
       double retVal = -1.0;
       try {
           retVal = Double.parseDouble(xmlEle.getChildText(childName));
       }
       // Double.parseDouble throws NullPointerException when the child is missing
       catch (NumberFormatException | NullPointerException ex) {
           Logger.logError(ex);
       }
       return retVal;
   }

   /**
    * Text outside the short range, such as 40000, fails parseShort and yields -1.
    */
   public short getShortValue(String childName) {
       short retVal = (short) -1;
       try {
           retVal = Short.parseShort(xmlEle.getChildText(childName));
       }
       catch (NumberFormatException ex) {
           Logger.logError(ex);
       }
       return retVal;
   }

   /**
    * Boolean.valueOf gives true only for "true" in any letter case; a missing child or any other
    * text gives false.
    */
   public boolean getBooleanValue(String childName) {
       boolean retVal = false;
       try {
           retVal = Boolean.valueOf(xmlEle.getChildText(childName)).booleanValue();
       }
       catch (NumberFormatException ex) {
           Logger.logError(ex);
       }
       return retVal;
   }

   /**
    * Same rule as getBooleanValue, applied to an attribute of the wrapped element.
    */
   public boolean getBooleanAttrValue(String attrName) {
       boolean retVal = false;
       try {
           retVal = Boolean.valueOf(xmlEle.getAttributeValue(attrName)).booleanValue();
       }
       catch (NumberFormatException ex) {
           Logger.logError(ex);
       }
       return retVal;
    }

   /**
    * Redirects to the wrapped element, so getStringValue and any caller treating this object as an
    * Element read the wrapped children.
    */
   @Override
   public String getChildText(String childName) {
     return xmlEle.getChildText(childName);
   }

    /**
     * Returns the raw, unparsed text, or null when the child is missing.
     */
    public String getStringValue(String childName) {
        return getChildText(childName);
    }


}
