package com.lanvebex.vpm.product.command;

/**
 * Modes of the paste commands of the product editor, as ItemInstanceModel.isPastable and the
 * paste requests take them.
 */
public class VpmCmdProperties
{
    /** Paste under the selected object */
    public static final int PASTE_UNDER = 0;

    /** Paste as a link */
    public static final int PASTE_LINK = 1;
}
