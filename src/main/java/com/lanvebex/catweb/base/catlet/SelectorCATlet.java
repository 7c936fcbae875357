package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.view.SelectorView;

/**
 * A CATlet that encapsulates an instance of a {@link com.lanvebex.catweb.base.catlet.view.SelectorView SelectorView}
 * and listens to its item events.
 */
public abstract class SelectorCATlet extends CATlet implements java.awt.event.ItemListener {

    public SelectorCATlet() {
    }

    /**
     * Expects views[0] to be a SelectorView; any other view makes the cast fail. Each call
     * registers this listener again.
     */
    public void start() {
        ((SelectorView) views[0]).addItemListener(this);
    }

    public abstract void stop();

    public abstract void cleanup();
}
