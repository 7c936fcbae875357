package com.lanvebex.PPRNBGraphApplet.element.selection;

import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;
import com.lanvebex.catjsystem.CATXMLNode;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class allow to select an UID or a list of UIDs in the graph.
 */
public class GraphSelector {

    /**
     * Grapher where the selection is done.
     */
    private IlvGrapher _grapher = null;

    /**
     * Vector to contain the uids of the elements to select.
     */
    private Vector _uidsToSelect = null;

    /**
     * Creates a new instance of GraphSelector
     */
    public GraphSelector(IlvGrapher inGraph, CATXMLNode inNode) {
        super();
		System.out.println("Select Graph Elements");
        _grapher = inGraph;
        init(inNode);
    }

    /**
     * Initializes the selector by reading a xml stream.
     *
     * @param inXMLNode
     * the xml node to read.
     *
     */
    public void init(CATXMLNode inXMLNode) {
        // Rebuilds the list from scratch, so calling init again replaces the previous uids.
        Enumeration curNodes = inXMLNode.getChildren();
        _uidsToSelect = new Vector();

        if (curNodes != null) {
            CATXMLNode curChild = null;

            while (curNodes.hasMoreElements()) {
                curChild = (CATXMLNode) curNodes.nextElement();

                // Only Elt children with a UID attribute count; duplicates are kept once.
                if ((curChild != null) && (curChild.tagIs("Elt"))) {
                    String curUid = curChild.getAttr("UID", null);
                    if ((curUid != null) && (!_uidsToSelect.contains(curUid))) {
                        _uidsToSelect.addElement(curUid);
                        System.err.println("Add uid="+curUid);
                    }
                }
            }
        }
        System.out.println("Select Graph Elements uids.size="+_uidsToSelect.size());
    }

    /**
     * Process the selection.
     * Each graph element whose uid is in the list to select is selected.
     *
     * @param inEnum
     * all element to process.
     */
    public void process(Enumeration inEnum) {

        try {

            // ---------------------------------------------------------------------------
            //  On deselection l'ensemble de l'arbre.
            // ---------------------------------------------------------------------------
            _grapher.deSelectAll(false);

            if ((_uidsToSelect != null) && (!_uidsToSelect.isEmpty()) && (inEnum != null)) {

                IlvGraphic curGraphic = null;
                boolean curIsAGraphicalNode = false;
                GraphElementInterface curGEI = null;

                while (inEnum.hasMoreElements()) {

                    curGraphic = (IlvGraphic) inEnum.nextElement();
                    curIsAGraphicalNode = ((curGraphic != null) && (curGraphic instanceof GraphElementInterface));

                    if (curIsAGraphicalNode) {

                        curGEI = (GraphElementInterface) curGraphic;

                        // Compares the element uid with the stored strings by equals, so uids must
                        // match exactly.
                        if (_uidsToSelect.contains(curGEI.getUID())) {
                            System.err.println("********** select"+curGEI.getUID());
                            _grapher.setSelected(curGEI.getGraphRep(), true, false);
                        }
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
