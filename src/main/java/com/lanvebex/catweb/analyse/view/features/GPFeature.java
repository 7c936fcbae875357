/*
 * Holds a named measure feature with one empty red text node at the origin. setProperty later
 * records a property named by a tree node's value, and cleanup detaches and frees the text node.
 */
package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;

import java.awt.Color;
import java.awt.Font;

public class GPFeature extends MeasureFeature {

    private AnnotText3Node textNode = null;

    public GPFeature(String nodeName) {
        this.setName(nodeName);
        Font font = new Font("Helvetica", Font.PLAIN, 14);
        textNode = new AnnotText3Node("", 0f, 0f, 0f, Color.red, font);
        this.addChild(textNode);
    }

    public void setProperty(AnaNode node, String propertyvalue) {
        this.annotName = this.getName();
        // The tree node's value becomes both the feature name and the property name, so repeated
        // calls append more name/value pairs rather than replacing one.
        this.featureName = node.getValue();
        this.addProperty(featureName, propertyvalue);
    }

    public void cleanup() {
        // The null check turns a second call into a no-op.
        if (textNode != null) {
            this.removeChild(textNode);
            textNode.dispose();
            textNode = null;
        }
    }

}
