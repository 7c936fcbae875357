package com.lanvebex.catjdialog.catjdghtml;

/**
 * What the renderer of a root dialog may set about the page it is drawn in, before it is drawn.
 */
public interface CATHTMLRootDef {

    /** 0 for a page posting back through its form, 1 for a page of frames. */
    public void setType(int iType);

}
