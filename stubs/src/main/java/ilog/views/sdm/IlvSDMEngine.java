/*
 * Stand-in for ilog.views.sdm.IlvSDMEngine of the ILOG JViews Diagrammer (SDM): keeps a grapher in
 * step with an SDM model. Each model node without children gets a labelled box, each link with both
 * ends a link image; objects with children only hold their children. Of the style sheets only the
 * "label" declarations are used: in a rule "tag { label : "@prop"; }" the label of the objects
 * with that tag ("*" for all) is the value of their property prop (a text without "@" is shown as
 * it is). Objects without a label rule show their ID.
 */
package ilog.views.sdm;

import ilog.views.IlvDirection;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvPolylineLinkImage;
import ilog.views.graphic.IlvShadowLabel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.util.IlvXMLConnector;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.InputSource;

public class IlvSDMEngine implements SDMModelListener, SDMPropertyChangeListener {

    private final IlvGrapher grapher;
    private IlvSDMModel model;
    private IlvXMLConnector connector;
    private final Map<Object, IlvGraphic> graphics = new LinkedHashMap<>();
    private final Map<IlvGraphic, Object> objects = new HashMap<>();
    /** Tag (or "*") -> label declaration, from the style sheets. */
    private final Map<String, String> labelRules = new HashMap<>();

    public IlvSDMEngine(IlvGrapher grapher, IlvSDMModel model) {
        this.grapher = grapher;
        setModel(model);
    }

    public IlvGrapher getGrapher() {
        return grapher;
    }

    public IlvSDMModel getModel() {
        return model;
    }

    /** Shows another model: the grapher is rebuilt from it. */
    public void setModel(IlvSDMModel m) {
        if (model != null) {
            model.removeSDMModelListener(this);
            model.removeSDMPropertyChangeListener(this);
        }
        model = m;
        if (m != null) {
            m.addSDMModelListener(this);
            m.addSDMPropertyChangeListener(this);
        }
        rebuild();
    }

    public void setXMLConnector(IlvXMLConnector c) {
        connector = c;
    }

    /** Reads diagram XML into the model through the XML connector. */
    public void readXML(DataInputStream in) throws IlvSDMException, IOException {
        if (connector == null) {
            connector = new IlvXMLConnector();
        }
        connector.readXML(model, new InputSource(in));
        grapher.reDrawViews();
    }

    /** Loads the style sheets (URLs); see the class comment for what is used. */
    public void setStyleSheets(String[] urls) throws IOException {
        labelRules.clear();
        Pattern rule = Pattern.compile("([^{}]+)\\{([^}]*)\\}");
        Pattern label = Pattern.compile("(?:^|;)\\s*label\\s*:\\s*\"?([^\";]*)\"?\\s*(?:;|$)");
        for (String u : urls) {
            String css;
            try (InputStream in = new URL(u).openStream()) {
                css = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s)/\\*.*?\\*/", "");
            }
            Matcher m = rule.matcher(css);
            while (m.find()) {
                Matcher l = label.matcher(m.group(2));
                if (!l.find()) {
                    continue;
                }
                for (String sel : m.group(1).split(",")) {
                    String[] words = sel.trim().split("\\s+");
                    String tag = words[words.length - 1].split("[\\[.:#]")[0];
                    labelRules.put(tag.length() == 0 ? "*" : tag, l.group(1).trim());
                }
            }
        }
        for (Object obj : new ArrayList<>(graphics.keySet())) {
            IlvGraphic g = graphics.get(obj);
            if (g instanceof IlvShadowLabel) {
                ((IlvShadowLabel) g).setLabel(labelOf(obj));
                ((IlvShadowLabel) g).fitToLabel(6f, 4f);
            }
        }
        grapher.reDrawViews();
    }

    private String labelOf(Object obj) {
        String tag = model.getTag(obj);
        String rule = labelRules.containsKey(tag) ? labelRules.get(tag) : labelRules.get("*");
        if (rule == null) {
            return model.getID(obj);
        }
        if (rule.startsWith("@")) {
            Object v = model.getObjectProperty(obj, rule.substring(1));
            return (v == null) ? "" : v.toString();
        }
        return rule;
    }

    // ---------------------------------------------------------------- objects and graphics

    /** The graphic of obj; with create, made now if the object should have one. */
    public IlvGraphic getGraphic(Object obj, boolean create) {
        IlvGraphic g = graphics.get(obj);
        return (g == null && create) ? build(obj) : g;
    }

    /** The model object shown by g, or null. */
    public Object getObject(IlvGraphic g) {
        return objects.get(g);
    }

    public String getID(Object obj) {
        return model.getID(obj);
    }

    /** Every object of the model, parents before their children. */
    public Enumeration getAllObjects() {
        List<Object> all = new ArrayList<>();
        collect(null, all);
        return Collections.enumeration(all);
    }

    private void collect(Object parent, List<Object> all) {
        Enumeration en = (parent == null) ? model.getObjects() : model.getChildren(parent);
        while (en.hasMoreElements()) {
            Object o = en.nextElement();
            all.add(o);
            collect(o, all);
        }
    }

    /** The model objects whose graphics are selected. */
    public Enumeration getSelectedObjects() {
        List<Object> sel = new ArrayList<>();
        IlvGraphicEnumeration en = grapher.getSelectedObjects();
        while (en.hasMoreElements()) {
            Object o = objects.get(en.nextElement());
            if (o != null) {
                sel.add(o);
            }
        }
        return Collections.enumeration(sel);
    }

    public void setSelected(Object obj, boolean selected) {
        IlvGraphic g = graphics.get(obj);
        if (g != null) {
            grapher.setSelected(g, selected, true);
        }
    }

    public void deselectAllObjects() {
        grapher.deSelectAll(true);
    }

    /** Adjusting mode of the model: the grapher follows once it is over. */
    public void setAdjusting(boolean adjusting) {
        model.setAdjusting(adjusting);
    }

    private void rebuild() {
        for (IlvGraphic g : new ArrayList<>(graphics.values())) {
            grapher.removeObject(g, false);
        }
        graphics.clear();
        objects.clear();
        if (model != null) {
            Enumeration en = getAllObjects();
            while (en.hasMoreElements()) {
                build(en.nextElement());
            }
            en = getAllObjects();
            while (en.hasMoreElements()) {
                Object o = en.nextElement();
                if (model.isLink(o)) {
                    build(o);
                }
            }
        }
        grapher.reDrawViews();
    }

    private IlvGraphic build(Object obj) {
        if (graphics.containsKey(obj)) {
            return graphics.get(obj);
        }
        IlvGraphic g;
        if (model.isLink(obj)) {
            IlvGraphic from = graphics.get(model.getFrom(obj)), to = graphics.get(model.getTo(obj));
            if (from == null || to == null) {
                return null;
            }
            IlvPolylineLinkImage link = new IlvPolylineLinkImage(from, to, true, null);
            grapher.addLink(link, false);
            g = link;
        } else {
            if (model.getChildren(obj).hasMoreElements()) {
                return null;
            }
            int n = graphics.size();
            // In this stub every leaf node becomes a pale yellow label box placed by creation
            // order on a grid of five per row, 150 apart across and 60 down (the sixth node, n =
            // 5, goes to 0, 60). The real SDM engine takes node graphics and their look from the
            // style sheets instead.
            IlvShadowLabel box = new IlvShadowLabel(new IlvRect(150 * (n % 5), 60 * (n / 5), 100, 30),
                    labelOf(obj), 2f, IlvDirection.Right | IlvDirection.Bottom);
            box.fitToLabel(6f, 4f);
            box.setBackground(new Color(255, 255, 225));
            grapher.addNode(box, false);
            g = box;
        }
        graphics.put(obj, g);
        objects.put(g, obj);
        return g;
    }

    private void drop(Object obj) {
        IlvGraphic g = graphics.remove(obj);
        if (g != null) {
            objects.remove(g);
            grapher.removeObject(g, false);
        }
    }

    // ---------------------------------------------------------------- model events

    public void objectAdded(SDMModelEvent e) {
        if (model.isAdjusting()) {
            return;
        }
        drop(model.getParent(e.getObject()));
        build(e.getObject());
        grapher.reDrawViews();
    }

    public void objectRemoved(SDMModelEvent e) {
        drop(e.getObject());
        for (Object o : new ArrayList<>(graphics.keySet())) {
            if (model.isLink(o) && (model.getFrom(o) == e.getObject() || model.getTo(o) == e.getObject())) {
                drop(o);
            }
        }
        grapher.reDrawViews();
    }

    public void linkSourceChanged(SDMModelEvent e) {
        linkChanged(e.getObject());
    }

    public void linkDestinationChanged(SDMModelEvent e) {
        linkChanged(e.getObject());
    }

    private void linkChanged(Object link) {
        if (model.isAdjusting()) {
            return;
        }
        drop(link);
        build(link);
        grapher.reDrawViews();
    }

    public void dataChanged(SDMModelEvent e) {
        rebuild();
    }

    public void adjustmentFinished(SDMModelEvent e) {
        rebuild();
    }

    public void propertyChanged(SDMPropertyChangeEvent e) {
        IlvGraphic g = graphics.get(e.getObject());
        if (g instanceof IlvShadowLabel) {
            ((IlvShadowLabel) g).setLabel(labelOf(e.getObject()));
            ((IlvShadowLabel) g).fitToLabel(6f, 4f);
            g.reDraw();
        }
    }
}
