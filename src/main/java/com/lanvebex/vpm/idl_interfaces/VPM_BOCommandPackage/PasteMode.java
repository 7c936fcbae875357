package com.lanvebex.vpm.idl_interfaces.VPM_BOCommandPackage;

/**
 * @brief 
 * List of different link's strategies when pasting entities.
 * This has no meaning when entities are pasted "into" other entities and only applies when assembling entities (AssemblyRelation).
 */
final public class PasteMode implements Cloneable
{

    /**
     * Under link is used when copy/pasting a part to a product (subcomponent). When pasting under this mode, 
     * a PART.View is created and a link is established between the newly created View and the original view's subcomponent.
     */
    public static final int _PASTE_UNDER = 0;

    /**
     * One shared instance per constant, so from_int always returns these same objects and identity
     * comparison works.
     */
    public static final PasteMode PASTE_UNDER = new PasteMode (_PASTE_UNDER);

    /**
     * Copy Link link is used when copy/pasting a part (or a product) to a product (subcomponent). 
     * When pasting (or dropping) under this mode, a link is established between the selected View's subcomponent and the original view (subcomponent).
     */
    public static final int _PASTE_LINK = 1;

    public static final PasteMode PASTE_LINK = new PasteMode (_PASTE_LINK);

    /**
     * Sentinel returned by from_int for any unknown integer; value() then gives Integer.MAX_VALUE,
     * not the wire value.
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
     * Returns the shared constant rather than a new object, so the clone is identical to the
     * original.
     */
    public java.lang.Object clone ()
    {
        return from_int (___value);
    }

} // class PasteMode
