/*
 * Renders a grid-layout frame: its name, the name of its default button if any, its nested
 * children, then one GC node per child with constraints and Column or Row nodes for nonzero resize
 * weights. A layout refresh runs the same layout rendering into an Event node, so updates encode
 * the layout exactly as the first render did.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATFrame_xml extends CATXMLWidgetRenderer {

    public CATXMLNode get(CATDialog iWidget, CATXMLRenderer iRenderer) {
        CATFrame widget= (CATFrame)iWidget;
        CATXMLNode result= super.get(iWidget, iRenderer);
        widget.addCallback(CATPrivate._refreshLayout, this, "onLayoutChanged", iRenderer);
        result.setAttr("Name", iWidget.getName());
        if (widget.getDefaultButton()!= null)
            result.setAttr("DefaultButton", widget.getDefaultButton().getName());
        // A null child enumeration is tolerated and simply renders no children.
        for (Enumeration e= widget.getChildren(); e!= null && e.hasMoreElements(); )
            result.addNode(CATXMLRenderer.render((CATDialog)e.nextElement(), iRenderer));
        // Layout nodes are appended after the child nodes under the same parent.
        renderLayout(widget, result);
        return result;
    }

    private void renderLayout(CATFrame source, CATXMLNode layout) {
        int maxx= 0;
        int maxy= 0;
        for (Enumeration e= source.getChildren(); e!= null && e.hasMoreElements(); ) {
            CATDialog child= (CATDialog)e.nextElement();
            // Constraints are looked up by child name; a child without constraints gets no GC node
            // and does not widen the grid scan.
            GC gc= source.getConstraints(child.getName());
            if (gc!= null) {
                CATXMLNode test= new CATXMLNode("GC");
                test.setAttr("Name", child.getName());
                test.setAttr("X", new Integer(gc._x).toString());
                test.setAttr("Y", new Integer(gc._y).toString());
                test.setAttr("H", new Integer(gc._h).toString());
                test.setAttr("W", new Integer(gc._w).toString());
                // Bit 1 adds "H" and bit 2 adds "V", so a _justify of 3 gives "HV" and 0 gives an
                // empty string.
                test.setAttr("J", ((gc._justify & 1)!= 0
                                                                    ? "H" : "")+
                                          ((gc._justify & 2)!= 0
                                                                    ? "V" : ""));
                // Letters follow a fixed order: bit 4 T, bit 8 B, bit 1 L, bit 2 R. For example,
                // an _align of 5 gives "TL".
                test.setAttr("A", ((gc._align & 4)!= 0
                                                ? "T" : "")+
                                          ((gc._align & 8)!= 0
                                                ? "B" : "")+
                                          ((gc._align & 1)!= 0
                                                ? "L" : "")+
                                          ((gc._align & 2)!= 0
                                                ? "R" : ""));
                layout.addNode(test);
                // Only start cells are tracked, not spans: a child at _x 2 with _w 3 makes the
                // scan cover columns 0 to 2.
                if (gc._x > maxx)
                    maxx= gc._x;
                if (gc._y > maxy)
                    maxy= gc._y;
            }
        }
        // Scans up to the maximum index inclusive, so column 0 and row 0 are checked even when no
        // child has constraints. Zero weights are skipped.
        for (int x= 0; x<= maxx; x++) {
            if (source.getColumnResizable(x)!= 0) {
                CATXMLNode columnWeight= new CATXMLNode("Column");
                columnWeight.setAttr("X", new Integer(x).toString());
                columnWeight.setAttr("W", new Integer(source.getColumnResizable(x)).toString());
                layout.addNode(columnWeight);
            }
        }
        for (int y= 0; y<= maxy; y++) {
            if (source.getRowResizable(y)!= 0) {
                CATXMLNode rowWeight= new CATXMLNode("Row");
                rowWeight.setAttr("Y", new Integer(y).toString());
                rowWeight.setAttr("W", new Integer(source.getRowResizable(y)).toString());
                layout.addNode(rowWeight);
            }
        }
    }

    public void onLayoutChanged(CATDialog iSource, CATNotification iEvent, Object iRenderer) {
        CATFrame source= (CATFrame)iSource;
        CATXMLNode ev= new CATXMLNode("Event");
        ev.setAttr("Source", source.getPath());
        renderLayout(source, ev);
        ((CATXMLRenderer)iRenderer).logMessage(ev);
    }

}
