/*
 * Defines the bit flags and action codes of the dialog protocol, plus the localized button set
 * built from them. Button, style, message and icon flags are ORed into one int. getButtonGroup
 * picks the fixed button set of a message box from that int, while getButtons keeps only the
 * editor buttons whose bits are set. The action codes are the values IDPDialogManager.execute
 * switches on. Button labels are looked up through IDPLanguage when this class initializes,
 * because btns is a static array.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import java.util.Vector;

/** IDPDialog contains constants used to display IDP selection
 * dialogs and message dialogs.
 */
public class IDPDialog {

    // Names in the widgets resources bundle
    public static class Button {

        /**
         * Label text from the widget resource bundle, not the key; toString returns it.
         */
        public final String  _name;
        /**
         * One of the single-bit CATCdpDialogButton flags, matched against a flags word with a
         * bitwise AND.
         */
        public final int     _value;
        /**
         * True for OK, Cancel, Help and Apply; only these can appear in the result of getButtons.
         */
        public final boolean _forEditor;

        public Button(String name, int value, boolean forEditor) {
            _name = IDPLanguage.getWidgetString(name);
            _value = value;
            _forEditor = forEditor;
        }

        public int getValue() {
            return _value;
        }

        @Override
        public String toString() {
            return _name;
        }
    }

    /* Button flags */
    public static final int CATCdpDialogButtonOK = 1;
    public static final int CATCdpDialogButtonCANCEL = 2;
    public static final int CATCdpDialogButtonHELP = 4;
    public static final int CATCdpDialogButtonAPPLY = 8;
    public static final int CATCdpDialogButtonABORT = 16;
    public static final int CATCdpDialogButtonRETRY = 32;
    public static final int CATCdpDialogButtonYES = 64;
    public static final int CATCdpDialogButtonNO = 128;
    public static final int CATCdpDialogButtonIGNORE = 256;

    /* Other flags */
    public static final int CATCdpDialogModal = 512;

    /* Message flags */
    public static final int CATCdpMessageAbortRetryIgnore = 1024;
    public static final int CATCdpMessageOK = 2048;
    public static final int CATCdpMessageOKCancel = 4096;
    public static final int CATCdpMessageRetryCancel = 8192;
    public static final int CATCdpMessageYesNo = 16384;
    public static final int CATCdpMessageYesNoCancel = 32768;

    /* Icon flags */
    public static final int CATCdpMessageInformation = 65536;
    public static final int CATCdpMessageWarning = 131072;
    public static final int CATCdpMessageError = 262144;

    /* Message mode flags */
    public static final int CATCdpMessageModal = 524288;
    public static final int CATCdpMessageAction = 1048576;
    public static final int CATCdpMessageSynchronous = 2097152;

    /* List flags */
    public static final int CATCdpListMultiSelect = 1048576;
    public static final int CATCdpListMonoSelect = 2097152;
    public static final int CATCdpListEventActivate = 8388608;
    public static final int CATCdpListEventSelect = 16777216;

    /* Refresh button */
    public static final int CATCdpDialogButtonREFRESH = 33554432;

    /* Actions */
    public static final int CATCdpDialogActionOpenDialog = 0;
    public static final int CATCdpDialogActionCloseDialog = 1;
    public static final int CATCdpDialogActionGetDialog = 2;
    public static final int CATCdpDialogActionOpenList = 3;
    public static final int CATCdpDialogActionCloseList = 4;
    public static final int CATCdpDialogActionGetList = 5;
    public static final int CATCdpDialogActionAddList = 6;
    public static final int CATCdpDialogActionClearList = 7;
    public static final int CATCdpDialogActionUpdateDialog = 8;

    // Create the buttons
    public static final Button[] btns = {
        new Button("b_OK", CATCdpDialogButtonOK, true),
        new Button("b_Cancel", CATCdpDialogButtonCANCEL, true),
        new Button("b_Help", CATCdpDialogButtonHELP, true),
        new Button("b_Apply", CATCdpDialogButtonAPPLY, true),
        new Button("b_Abort", CATCdpDialogButtonABORT, false),
        new Button("b_Retry", CATCdpDialogButtonRETRY, false),
        new Button("b_Yes", CATCdpDialogButtonYES, false),
        new Button("b_No", CATCdpDialogButtonNO, false),
        new Button("b_Ignore", CATCdpDialogButtonIGNORE, false)
    };

    /**
     * The groups below index into btns by position (0 OK, 1 Cancel, 2 Help, 3 Apply, 4 Abort, 5
     * Retry, 6 Yes, 7 No, 8 Ignore), so reordering btns changes them. defbtns is the editor set
     * used when no editor button bit is set.
     */
    private static final Button defbtns[] = { btns[0], btns[1], btns[2], btns[3]};
    private static final Button a_r_i[] = { btns[4], btns[5], btns[8]};
    private static final Button o[] = { btns[0]};
    private static final Button o_c[] = { btns[0], btns[1]};
    private static final Button r_c[] = { btns[5], btns[1]};
    private static final Button y_n[] = { btns[6], btns[7]};
    private static final Button y_n_c[] = { btns[6], btns[7], btns[1]};

    /**
     * Pairs one message flag with the buttons it shows, in display order.
     */
    private static class BGroup {

        protected int _value;
        protected Button[] _group;

        protected BGroup(int value, Button[] group) {
            _value = value;
            _group = group;
        }
    }

    private static final BGroup buttonGroups[] = {
        new BGroup(CATCdpMessageAbortRetryIgnore, a_r_i),
        new BGroup(CATCdpMessageOK, o),
        new BGroup(CATCdpMessageOKCancel, o_c),
        new BGroup(CATCdpMessageRetryCancel, r_c),
        new BGroup(CATCdpMessageYesNo, y_n),
        new BGroup(CATCdpMessageYesNoCancel, y_n_c),};

    /** returns the button group that corresponds to the flags passed to it.
     * If no button groups could be found in the flags, returns null.
     */
    public static Button[] getButtonGroup(int flags) {
        // Groups are tested in array order and the first whose bit is set wins. For flags 2048 |
        // 16384 (OK and YesNo), the AbortRetryIgnore entry at 1024 fails, OK is checked next and
        // matches, so only OK is returned.
        for (int i = 0; i < buttonGroups.length; i++) {
            if ((flags & buttonGroups[i]._value) != 0) {
                return buttonGroups[i]._group;
            }
        }
        return null;
    }

    /** builds the array of buttons that must be displayed on an
     * editor dialog, according to the button flags.
     */
    public static Button[] getButtons(int flags) {
        // index counts the matches so that toArray gets an exactly sized array. Example: flags 1 |
        // 2 | 64 gives OK and Cancel, because Yes is not an editor button; flags 64 alone matches
        // nothing and returns all four defaults.
        Vector vector = new Vector();
        int index = 0;
        for (int i = 0; i < btns.length; i++) {
            if (((btns[i]._value & flags) != 0) && (btns[i]._forEditor)) {
                vector.add(btns[i]);
                index++;
            }
        }
        if (index == 0) {
            return defbtns;
        } else {
            return (Button[]) vector.toArray(new Button[index]);
        }
    }

    /**
     * Tests bit 512 only; the button, message and list bits are ignored.
     */
    public static boolean isModal(int style) {
        return (style & CATCdpDialogModal) != 0;
    }

    public static boolean isSingleSelection(int style) {
        return (style & CATCdpListMonoSelect) != 0;
    }
}
