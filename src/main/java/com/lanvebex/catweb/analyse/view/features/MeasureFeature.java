/*
 * Provides the common base for measurement annotations: a group node that keeps an ordered list of
 * property names and values, hands them to a command transfer object or returns them as strings,
 * and draws its children. Subclasses fill the lists through addProperty and set annotName and
 * featureName. draw renders all visible children, except in picking, where only line and arc
 * children are drawn. dispose nulls the strings and lists.
 */
package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;
import com.lanvebex.catweb.visu.annot.AnnotArc3Node;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.annot.AnnotationGroupOfLeaf;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.util.Vector;

public class MeasureFeature extends AnnotationGroupOfLeaf implements Cloneable {

    protected static Trace trace = Trace.getInstance("Analyse");
    public String modelName,  commandName,  textValue;
    /**
     * These are parallel lists: entry i of propertiesName names entry i of propertiesValue.
     */
    private Vector propertiesName = new Vector(), propertiesValue = new Vector();
    protected String featureName = "", annotName = "";
    protected AnaNode treeNode = null;
    private boolean isTransparent = false;
    protected boolean isSelectable = false;

    public void addProperty(String name, String value) {
        propertiesName.addElement(name);
        propertiesValue.addElement(value);
    }

    /**
     * Only the first value is replaced; the other values are kept so the lists stay in step.
     */
    public void modifyProperty(String value) {
        if (propertiesValue.isEmpty()) {
            // On an empty list only a value is added, so propertiesValue becomes longer than
            // propertiesName. That value then appears in getFeatureValues but not in
            // setTDCProperties.
            propertiesValue.addElement(value);
        } else {
            propertiesValue.setElementAt(value, 0);
        }
    }

    public void setTDCProperties(TransferableDataOfCommand TDC) {
        // The loop runs over the names, so a value without a name is not transferred.
        for (int i = 0; i < propertiesName.size(); i++) {
            TDC.setPropertyValue((String) propertiesName.elementAt(i), (String) propertiesValue.elementAt(i));
        }
    }

    public void setAnnotTreeNodeName(String commandCode) {
        commandName = StringTools.WidgetString(commandCode);
    }

    public boolean isSelectable() {
        return this.isSelectable;
    }

    public String getAnnotName() {
        return annotName;
    }

    public String getFeatureName() {
        return this.featureName;
    }

    public void setTreeNode(AnaNode node) {
        this.treeNode = node;
    }

    public void setTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    public AnaNode getTreeNode() {
        return this.treeNode;
    }

    @Override
    public synchronized void draw(VRD vrd, int flags) {
        // A transparent feature is skipped in normal rendering but still drawn in the picking
        // pass, so it stays selectable while unseen.
        if (this.isTransparent && !(vrd instanceof PickingVRD)) {
            return;
        }
        if (!visible) {
            return;
        }
        xform_enter(vrd);
        // Pushing this group as the name ties everything drawn below it to this feature for
        // picking; the matching popName follows the loop.
        vrd.pushName(this);
        for (int index = 0, linkIndex = children.size(); index < linkIndex; index++) {
            Node node = (Node) children.elementAt(index);
            if (node.isVisible()) {
                if (vrd instanceof PickingVRD) {
                    // When picking, only line and arc geometry is drawn, so clicks on text labels
                    // or other children do not hit the feature.
                    if (node instanceof AnnotLine3Node || node instanceof AnnotArc3Node) {
                        node.draw(vrd, flags);
                    }
                } else {
                    node.draw(vrd, flags);
                }
            }
        }
        vrd.popName();
        xform_leave(vrd);
    }

    /**
     * get a clone of this object
     */
    public MeasureFeature getClone() {
        MeasureFeature clone = null;
        // If cloning fails, the error is traced and null is returned, so callers must check the
        // result.
        try {
            clone = (MeasureFeature) this.clone();
        } catch (Exception e) {
            this.trace.println("Cannot clone feature");
        }
        return clone;
    }

    public String[] getFeatureValues() {
        String values[] = new String[propertiesValue.size()];
        for (int i = 0; i < propertiesValue.size(); i++) {
            values[i] = (String) propertiesValue.elementAt(i);
        }
        return values;
    }

    /**
     * The property lists are set to null, so addProperty, modifyProperty, setTDCProperties and
     * getFeatureValues throw NullPointerException after this call. Children are not touched here.
     */
    public void dispose() {
        modelName = null;
        commandName = null;
        textValue = null;
        featureName = null;
        String[] val = null;
        if (propertiesName != null) {
            propertiesName.removeAllElements();
            propertiesName = null;
        }
        if (propertiesValue != null) {
            propertiesValue.removeAllElements();
            propertiesValue = null;
        }
        treeNode = null;
    }
}
