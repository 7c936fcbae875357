/*
 * Event whose source is a Model2, read back by getModel2 through a cast of the source.
 */
package com.lanvebex.catweb.base2.event;

import com.lanvebex.catweb.base2.catlet.model.Model2;

import java.util.EventObject;

public class ViewInitEvent extends EventObject {

    public ViewInitEvent(Model2 catlet) {
        super(catlet);
    }

    public Model2 getModel2() {
        return (Model2) getSource();
    }
}
