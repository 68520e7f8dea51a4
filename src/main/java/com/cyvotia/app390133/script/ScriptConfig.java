/*
 * Parses the statement XML with SAX into the id-keyed statement map that ScriptRunner runs.
 */
package com.cyvotia.app390133.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class ScriptConfig {

    private Map statements;

    public final Map getStatements() {
        return this.statements;
    }

    /**
     * Namespace awareness makes SAX fill in localName, which StatementHandler matches on. The map
     * keeps document order, and a repeated id replaces the earlier statement but keeps its
     * position. The stream is left for the caller to close.
     */
    public static ScriptConfig parse(InputStream ins) throws IOException, ParserConfigurationException, SAXException {
        StatementHandler cfgHandler = new StatementHandler();

        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        XMLReader xmlReader = parser.getXMLReader();
        xmlReader.setContentHandler(cfgHandler);
        InputSource input = new InputSource(ins);

        xmlReader.parse(input);

        ScriptConfig cfg = new ScriptConfig();
        cfg.statements = cfgHandler.getStatements();

        return cfg;
    }

}
