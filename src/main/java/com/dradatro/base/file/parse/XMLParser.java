/*
 * Reads an XML document from the inherited reader and turns it into rows: each child of the root
 * element is one row, and the child element names of the first row give the field names. On its
 * first call, hasNextRow runs the inherited initFields. Each call that finds a row left advances
 * currRowNum and builds that row by looking up every field name in the matching root child. The
 * row is then added to the inherited rows container. Parse and container failures are logged and
 * rethrown as HtmlParseException.
 */
package com.dradatro.base.file.parse;

import com.dradatro.base.data.Row;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.FileParseException;
import com.dradatro.base.exception.HtmlParseException;
import com.dradatro.base.log.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class XMLParser extends FileParser {

	private int rowCount = 0;
	private Element root = null;
	private List rootChildren = null;
	

	public XMLParser() {

	}

	/**
	 * Reads the XML document; the child elements of the first row element
	 * determine the field names.
	 */
	protected void initFieldsData() throws HtmlParseException {
		try {
			SAXBuilder builder = new SAXBuilder();
			// External general and parameter entities are switched off. The resolver below hands
			// the parser an empty source for any entity it still tries to resolve.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document xmlDoc = builder.build(this.reader);
			Element root = xmlDoc.getRootElement();
			this.rootChildren = root.getChildren();
			this.rowCount = this.rootChildren.size();
			if (this.rowCount > 0) {
				// Only the first row element decides the fields. Extra children in later rows are
				// ignored, and a missing child gives a null value in createNextRow.
				Element header = (Element) this.rootChildren.get(0);
				List fieldChildren = header.getChildren();
				fieldCount = fieldChildren.size();
				Element field = null;
				for (int i = 0; i < fieldCount; i++) {
					field = (Element) fieldChildren.get(i);
					this.fields.add(field.getName());
				}
			}
		} catch (IOException ex) {
			Logger.logError(ex);
			throw new HtmlParseException(ex);
		} catch (JDOMException ex) {
			Logger.logError(ex);
			throw new HtmlParseException(ex);
		}
	}
	
	protected void createNextRow() throws HtmlParseException{
		this.nextRow = new Row();
		try {
			// hasNextRow has already incremented currRowNum, so row number 1 reads list index 0.
			Element rowElement = (Element)this.rootChildren.get( this.currRowNum - 1);
			String fieldName = "";
			String fieldValue = "";
			for(int i = 0; i < this.fieldCount; i++){
				fieldName = this.fields.get(i).toString();
				// JDOM's getChildText returns the text of the first child with this name, or null
				// when the row has no such child.
				fieldValue = rowElement.getChildText(fieldName);
				nextRow.addField(fieldName,fieldValue);
			}
			this.rows.addRow(this.nextRow);
		} catch (ContainerException ex) {
			ex.printLog();
			throw new HtmlParseException(ex);
		}
	}

	/**
	 * @return boolean
	 */
	public boolean hasNextRow() throws HtmlParseException {
		boolean hasNextRow = false;
		try {
			if (!this.fieldsInited) {
				this.initFields();
			}
			// With rowCount 3, the calls made with currRowNum at 0, 1 and 2 each yield a row; the
			// fourth call finds 3 < 3 false and returns false.
			if(this.currRowNum < this.rowCount){
				this.currRowNum++;
				hasNextRow = true;
				this.createNextRow();
			}
		} catch (FileParseException ex) {
			ex.printLog();
			throw new HtmlParseException(ex);
		}
		return hasNextRow;
	}
}
