/*
 * Dispatches dialog requests that arrive over the RPC monitor. It decodes a user name and an
 * action code, then opens, queries, fills, clears, updates or closes a dialog, and encodes a
 * response code back. Every opened dialog is kept in the static table. Later requests find a
 * dialog again by dialog id and user through IDPDlg.is. Open actions create and register the
 * dialog before showing it.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Frame;
import java.util.ArrayList;

public class IDPDialogManager {

    // list of all created dialogs
    private static ArrayList table = new ArrayList();

    private static IDPDlgAttrEditor newAttrEditor(IDPDlgAttrDef def, String user, Frame frame, IDPObjectWithEvent event) {
        IDPDlgAttrEditor adlg = new IDPDlgAttrEditor(def, user, frame, event);
        table.add(adlg);
        return adlg;
    }

    private static IDPDlgListSelector newListSelector(IDPDlgListDef def, String user, Frame frame, IDPObjectWithEvent event) {
        IDPDlgListSelector ldlg = new IDPDlgListSelector(def, user, frame, event);
        table.add(ldlg);
        return ldlg;
    }

    /**
     * Linear scan that returns the first dialog whose is(id, user) is true, or null; callers turn
     * null into response 10.
     */
    private static IDPDlg findEditor(int id, String user) {
        IDPDlg dlg;
        for (int i = 0; i < table.size(); i++) {
            dlg = (IDPDlg) table.get(i);
            if (dlg.is(id, user)) {
                return dlg;
            }
        }
        return null;
    }

    private static IDPDlg removeEditor(int id, String user) {
        IDPDlg dlg = findEditor(id, user);
        if (dlg != null) {
            table.remove(dlg);
            return dlg;
        }
        return null;
    }

    public static void execute(IDPRPC monitor, IDPObjectWithEvent eventTarget) {
        // Frame is passed to dialog to become its parent.
        Frame rootFrame = CommonSupport.getMainFrame();
        // The user string precedes the action code on the wire, so these two decodes must stay in
        // this order.
        String user = monitor.decodeCString();
        int id = monitor.decodeInt();
        // response codes: 0 ok, 10 invalid parameter, 3 bad invocation
        switch (id) {
            case IDPDialog.CATCdpDialogActionOpenList:
                // display an dialog containing a list using information in
                // the IDPDlgListDef
                IDPDlgListSelector dlgs = newListSelector(monitor.decodeDlgListDef(), user, rootFrame, eventTarget);
                dlgs.showDialog(rootFrame);
                // Success is encoded only after showDialog returns.
                monitor.encodeRSP(0);
                break;
            case IDPDialog.CATCdpDialogActionOpenDialog:
                // display a dialog using information in the IDPDlgAttrDef
                IDPDlgAttrEditor dlge = newAttrEditor(monitor.decodeDlgAttrDef(), user, rootFrame, eventTarget);
                dlge.showDialog(rootFrame);
                monitor.encodeRSP(0);
                break;
            case IDPDialog.CATCdpDialogActionGetDialog:
                // get definition of currently running dialog
                IDPDlg dlg = findEditor(monitor.decodeInt(), user);
                if (dlg == null) {
                    monitor.encodeRSP(10);
                } else {
                    monitor.encodeRSP(0);
                    monitor.encodeDlgDef(dlg.getDefinition());
                }
                break;
            case IDPDialog.CATCdpDialogActionGetList:
                // get selected rows of currently running list dialog
                IDPDlgListSelector ldlg = (IDPDlgListSelector) findEditor(monitor.decodeInt(), user);
                if (ldlg == null) {
                    monitor.encodeRSP(10);
                } else {
                    monitor.encodeRSP(0);
                    // send number of selected rows and selected indices
                    int[] selected = ldlg.getSelectedIndices();
                    // selected is null until the dialog commits, and again after a rollback; the
                    // reply then carries a count of 0 and no indices. Example: a selection of {1,
                    // 4} encodes 2, 1, 4.
                    if (selected == null) {
                        monitor.encodeInt(0);
                    } else {
                        monitor.encodeInt(selected.length);
                        for (int i = 0; i < selected.length; i++) {
                            monitor.encodeInt(selected[i]);
                        }
                    }
                }
                break;
            case IDPDialog.CATCdpDialogActionAddList:
                // set items in list
                int dlgid = monitor.decodeInt();
                IDPListData data = monitor.decodeListData();
                ldlg = (IDPDlgListSelector) findEditor(dlgid, user);
                if (ldlg == null) {
                    monitor.encodeRSP(10);
                } else {
                    ldlg.setData(data);
                    monitor.encodeRSP(0);
                }
                break;
            // Both close actions share one path. removeEditor has already dropped the dialog from
            // the table, so a second close of the same id gets 10.
            case IDPDialog.CATCdpDialogActionCloseList:
            case IDPDialog.CATCdpDialogActionCloseDialog:
                // close a dialog
                dlg = removeEditor(monitor.decodeInt(), user);
                if (dlg == null) {
                    monitor.encodeRSP(10);
                } else {
                    dlg.hideDialog();
                    dlg.dispose();
                    monitor.encodeRSP(0);
                }
                break;
            case IDPDialog.CATCdpDialogActionClearList:
                // clear editor from data received
                dlg = findEditor(monitor.decodeInt(), user);
                if (dlg == null) {
                    monitor.encodeRSP(10);
                } else {
                    dlg.clearDialog();
                    monitor.encodeRSP(0);
                }
                break;
            case IDPDialog.CATCdpDialogActionUpdateDialog:
                dlgid = monitor.decodeInt();
                IDPDlgAttr[] attrs = monitor.decodeDlgAttrs();
                dlg = findEditor(dlgid, user);
                if (dlg == null) {
                    monitor.encodeRSP(10);
                } else {
                    // A null or empty attribute array leaves the dialog untouched but still
                    // answers 0.
                    if (attrs != null && attrs.length > 0) {
                        dlg.updateDialog(attrs);
                    }

                    monitor.encodeRSP(0);
                }
                break;
            default:
                // Any action code outside the handled set, for example 9, answers 3 with a message
                // text.
                monitor.encodeRSP(3, "Invalid method invoked");
                break;
        }
    }
}
