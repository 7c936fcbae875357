package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

/**
 * @brief 
 * This indicates the different mode supported by Paste operation
 * Paste_under will create a product instance under the current position with a composition relation between them.
 * Paste_link will connect the pasted product instance to the  current node with Product instance.
 * Paste_cfg will create a configured link between pasted item and current node's parent.
 * Paste_LinkAsPV will create a link between pasted item and current node's parent.
 */
final public class PasteMode implements Cloneable
{

    /**
     * Under link is used when copy/pasting a part to a product (subcomponent). 
     * When pasting under this mode, a PART.View is created and a link is established between the newly created View and the original view's subcomponent.
     */
    public static final int _PASTE_UNDER = 0;

    /**
     * This enum has the same name as the one in VPM_BOCommandPackage but adds codes 2 and 3; the
     * two classes are not interchangeable.
     */
    public static final PasteMode PASTE_UNDER = new PasteMode (_PASTE_UNDER);

    /**
     * Reference Link link is used when copy/pasting a part (or a product) to a product (subcomponent).
     * When pasting (or dropping) under this mode, a reference link is established between the selected View's subcomponent and the original view (subcomponent).
     */
    public static final int _PASTE_LINK = 1;

    public static final PasteMode PASTE_LINK = new PasteMode (_PASTE_LINK);

    /**
     * Configured link when pasting (or dropping) under this mode.
     */
    public static final int _PASTE_CFG = 2;

    public static final PasteMode PASTE_CFG = new PasteMode (_PASTE_CFG);

    /**
     * Composed link when pasting (or dropping) under this mode.
     */
    public static final int _PASTE_LINK_PV = 3;

    public static final PasteMode PASTE_LINK_PV = new PasteMode (_PASTE_LINK_PV);

    /**
     * Sentinel for codes outside 0 to 3, for example a value of 4 maps here.
     */
    public static final PasteMode IT_ENUM_MAX = new PasteMode (Integer.MAX_VALUE);

    public int value ()
    {
        return ___value;
    }

    public static PasteMode from_int (int value)
    {
        switch (value) {
        case _PASTE_UNDER:
            return PASTE_UNDER;
        case _PASTE_LINK:
            return PASTE_LINK;
        case _PASTE_CFG:
            return PASTE_CFG;
        case _PASTE_LINK_PV:
            return PASTE_LINK_PV;
        default:
            return IT_ENUM_MAX;
        }
    }

    private PasteMode (int __value)
    {
        ___value = __value;
    }

    private int ___value;
    /**
     * Gives back the shared constant instead of a new object.
     */
    public java.lang.Object clone ()
    {
        return from_int (___value);
    }

} // class PasteMode
