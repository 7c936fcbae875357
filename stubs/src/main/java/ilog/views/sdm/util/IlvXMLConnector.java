/*
 * Stand-in for ilog.views.sdm.util.IlvXMLConnector of the ILOG JViews Diagrammer (SDM): reads diagram
 * XML into an SDM model with SAX. Subclasses install their own content handler (initXMLReader) or
 * parser (parse). The handler given here makes one node per element under the root, a link when the
 * element has "from" and "to" attributes (IDs of nodes read before), with the attributes as
 * properties and nested elements as children.
 */
package ilog.views.sdm.util;

import ilog.views.sdm.IlvSDMException;
import ilog.views.sdm.IlvSDMModel;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class IlvXMLConnector {

    private IlvSDMModel model;

    public IlvXMLConnector() {
    }

    /**
     * Reads the XML of in into model.
     */
    public void readXML(IlvSDMModel model, InputSource in) throws IlvSDMException, IOException {
        this.model = model;
        parse(in);
    }

    protected IlvSDMModel getModel() {
        return model;
    }

    protected Object createNode(String tag) {
        return model.createNode(tag);
    }

    protected Object createLink(String tag) {
        return model.createLink(tag);
    }

    protected void addObject(Object obj, Object parent) {
        model.addObject(obj, parent, null);
    }

    protected void setFrom(Object link, Object node) {
        model.setFrom(link, node);
    }

    protected void setTo(Object link, Object node) {
        model.setTo(link, node);
    }

    /** Gives obj the ID key (made unique); returns the ID given. */
    protected String setID(Object obj, String key) {
        return model.setID(obj, key);
    }

    protected void parse(InputSource in) throws IlvSDMException, IOException {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLReader reader = spf.newSAXParser().getXMLReader();
            initXMLReader(reader);
            reader.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IlvSDMException(e);
        }
    }

    protected void initXMLReader(XMLReader reader) {
        reader.setContentHandler(new DefaultHandler() {
            private final Deque<Object> open = new ArrayDeque<>();
            private final Map<String, Object> byId = new HashMap<>();
            private int depth;

            public void startElement(String uri, String local, String qName, Attributes atts) {
                String tag = (local == null || local.length() == 0) ? qName : local;
                if (depth++ == 0) {
                    return;
                }
                boolean link = atts.getValue("from") != null && atts.getValue("to") != null;
                Object obj = link ? createLink(tag) : createNode(tag);
                addObject(obj, open.peek());
                for (int i = 0; i < atts.getLength(); i++) {
                    String name = atts.getLocalName(i).length() > 0 ? atts.getLocalName(i) : atts.getQName(i);
                    if (name.equals("id")) {
                        byId.put(atts.getValue(i), obj);
                        setID(obj, atts.getValue(i));
                    } else if (!link || !(name.equals("from") || name.equals("to"))) {
                        model.setObjectProperty(obj, name, atts.getValue(i));
                    }
                }
                if (link) {
                    setFrom(obj, byId.get(atts.getValue("from")));
                    setTo(obj, byId.get(atts.getValue("to")));
                }
                open.push(obj);
            }

            public void endElement(String uri, String local, String qName) {
                if (--depth > 0) {
                    open.pop();
                }
            }
        });
    }
}
