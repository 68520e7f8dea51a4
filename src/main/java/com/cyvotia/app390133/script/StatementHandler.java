/*
 * Collects each statement element of the script XML into a Statement keyed by its id attribute, in
 * document order. The element's text becomes the statement's SQL.
 */
package com.cyvotia.app390133.script;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app390133.util.Strings;

public final class StatementHandler extends DefaultHandler {
	private final Map statements = new LinkedHashMap();
	private Statement current;

	public StatementHandler() {
		current = null;
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes atts) {
		// Matching is case-insensitive, and absent attributes come through as null. The Statement
		// is stored before its text arrives, and characters then fills in that same object.
		if (localName.equalsIgnoreCase("statement")) {
			current = new Statement();
			current.setId(atts.getValue("id"));
			current.setDepends(atts.getValue("depends"));
			current.setResult(atts.getValue("result"));
			current.setType(atts.getValue("type"));
			current.setCondition(atts.getValue("condition"));
			current.setMode(atts.getValue("mode"));
			current.setRunAt(atts.getValue("runat"));

			if (!Strings.isBlank(atts.getValue("column_name"))) {
				current.setColumnName(atts.getValue("column_name"));
			}

			// Only a non-blank dependent attribute is parsed, and any value other than true, in
			// any case, gives false.
			if (!Strings.isBlank(atts.getValue("dependent"))) {
				current.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));
			}

			statements.put(current.getId(), current);
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// current is replaced only at the next statement start. All character data up to that
		// point joins this statement once its text has begun.
		if (current != null) {
			// Text can arrive in several chunks, e.g. one per line; they are appended as they
			// came, so the line breaks between words stay. Whitespace-only text before them is
			// skipped.
			String chunk = new String(ch, start, length);
			if (current.getText() == null) {
				if (chunk.trim().length() > 0) {
					current.setText(chunk);
				}
			} else {
				current.setText(current.getText() + chunk);
			}
		}
	}

	public final Map getStatements() {
		return statements;
	}
}
