/*
 * Null-object control set: every lookup answers null and every store is discarded, so one shared
 * instance fits all callers without holding state.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl;

import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;

/**
 * The control set of the expansions that take no parameter: it has none, and setting one keeps
 * nothing. One instance serves everyone.
 */
public class EmptyControlSet implements ControlSetIF {

    private static final EmptyControlSet _instance = new EmptyControlSet();

    private EmptyControlSet() {
    }

    public static EmptyControlSet getInstance() {
        return _instance;
    }

    /**
     * Returns null for any name, including names just passed to setParameter.
     */
    public Object getParameter(String p) {
        return null;
    }

    public void setParameter(String p, Object value) {
    }
}
