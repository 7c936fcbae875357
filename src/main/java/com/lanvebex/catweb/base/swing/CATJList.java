package com.lanvebex.catweb.base.swing;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 *  Placeholder for the swing JList.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 *
 *  @see javax.swing.JList
 */
public class CATJList extends JList {

    /**
     * Each constructor passes its arguments unchanged to the matching JList constructor.
     */
    public CATJList() {
        super();
    }

    public CATJList(ListModel model) {
        super(model);
    }

    public CATJList(Object[] items) {
        super(items);
    }

    public CATJList(Vector items) {
        super(items);
    }
}
