/*
 * A dialog widget shows the objects linked to a data object through one named relationship: a
 * toolbar of commands for that relationship, a list toolbar, and a table of the related objects.
 * initialize needs _relToolbar, _listToolbar and _table to be set already, since it reads the
 * table's session and puts models into all three. The relationship toolbar's command notification
 * calls back onRelCmd with the menu model and relationship name. onRelCmd checks the table
 * selection against the command's row rules, then runs the command with the _portalUID that
 * initialize stored. Both methods start a trace and end it in a finally block.
 */
package com.lanvebex.pprnblcabase.view;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.model.TableToolbarActionMenuModel;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.model.ENOVDataPPRTableModel;
import com.lanvebex.pprnblcabase.model.PPRCommandMenuModel;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommandIF;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.MessageStack;

import java.util.Hashtable;

public class RelObjListViewWidget extends CATUserDialog
{
        private static final String TRACE_NAME = "LCAJDialog.PPRLcaBase.RelObjListViewWidget";


        public CATToolbar _relToolbar;
        public CATToolbar _listToolbar;
        public CATTable _table;
        /**
         * Set by initialize and handed to every command that onRelCmd executes.
         */
        protected PortalUID _portalUID;


        public RelObjListViewWidget(CATDialog iParent, String iName)
        {
                super(iParent,  iName, "lcaRelObjViewWidget");
        }

        protected RelObjListViewWidget()
        {
        }


     public void initialize(ENOVIDataObject iDataObj, String iRelName)
        {
         WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "RelObjListViewWidget::initialize");
         try
         {
                _portalUID = LCAJPortalUtils.getPortalUID(_table.getSession(), iDataObj);
                PPRCommandMenuModel menuModel = new PPRCommandMenuModel(_portalUID, iRelName, _table.getSession());
                // The toolbar gets its model and the onRelCmd callback only when the menu model
                // yields at least one item. Otherwise the toolbar is hidden and onRelCmd is never
                // registered.
                if(menuModel.getItems(null, null).hasMoreElements())
                {
                    _relToolbar.setModel(menuModel);
                    // onRelCmd expects exactly this two-element client data, menu model first and
                    // relationship name second, and casts it in that order.
                    _relToolbar.addCallback(_relToolbar.getCommandNotification(), this, "onRelCmd", new Object[] { menuModel, iRelName });
                } else
                {
                    _relToolbar.setVisibility(false);
                }
                // If the data object gives no web type for the relationship, the type of the first
                // related object is used instead. If there are no related objects, the type stays
                // null, and the list toolbar and table are hidden.
                String relWebType = iDataObj.getRelationshipWebType(iRelName);
                if(relWebType == null)
                {
                    ENOVIDataObject rltbObsList[] = iDataObj.getRelatedObjects(iRelName);
                    if(rltbObsList != null && rltbObsList.length > 0)
                        relWebType = rltbObsList[0].getObjectType();
                }
                if(relWebType != null)
                {
                    trace.println((new StringBuffer("relWebType = ")).append(relWebType).toString());
                    TableToolbarActionMenuModel tableToolbarMenuModel = new TableToolbarActionMenuModel(_table, _listToolbar, "ENOVIA", "default", relWebType);
                    _listToolbar.setModel(tableToolbarMenuModel);
                    ENOVDataPPRTableModel model = new ENOVDataPPRTableModel(_table, relWebType, iDataObj, iRelName, false);
                    _table.setKeyModel(model);
                    _table.setSelectionMode(1);
                    // Column sort notifications go to the table model's onColumnSort, not to this
                    // widget.
                    _table.addCallback(_table.getColumnSortNotification(), model, "onColumnSort", null);
                } else
                {
                    _listToolbar.setVisibility(false);
                    _table.setVisibility(false);
                }
            }
            finally
            {
                        trace.endMethod();
            }
        }

        public void onRelCmd(CATDialog iCaller, CATNotification iNotif, Object iClientData)
        {
                WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "RelObjListViewWidget::onRelCmd");
                try
                {
                // Client data or a notification of an unexpected shape makes the method return
                // without any message to the user.
                if(!(iClientData instanceof Object[]))
                    return;
                if(!(iNotif instanceof CATToolbarCommandNotification))
                    return;
                CATSession session = _table.getSession();
                Object clientData[]  =  (Object[]) iClientData;
                if(clientData.length != 2)
                    return;
                PPRCommandMenuModel menuModel = (PPRCommandMenuModel)clientData[0];
                String relName = (String)clientData[1];
                trace.println((new StringBuffer("relName = ")).append(relName).toString());
                CATToolbarCommandNotification cmdNtf;
                String cmdName;
                PPRCommandIF command;
                cmdNtf = (CATToolbarCommandNotification)iNotif;
                cmdName = cmdNtf.getCommand();
                command = menuModel.getCommand(cmdName);
                if(command == null)
                {
                    trace.println((new StringBuffer("ERROR! Failed to get command by name: ")).append(cmdName).toString());
                    return;
                }
                ENOVIDataObject ftrObjs[] = null;
                // If the table returns no keys, ftrObjs stays null, and the command is treated as
                // having no rows selected.
                String uids[] = _table.getSelectedKeys();
                if(uids != null)
                    ftrObjs = LCAJPortalUtils.getUIDsObjects(session, uids);
                // The inner if is the whole body of this if. With no rows and a command that is
                // not zero-row enabled, the command is refused. The error text is the plural
                // "NoRowsSelected" when the command allows several rows, and the singular
                // "NoRowSelected" when it does not.
                if(ftrObjs == null || ftrObjs.length == 0)
                    if(!command.isZeroRowEnabled())
                    {
                        trace.println("No rows selected, command does not support it.");
                        if(command.isMultiRowEnabled())
                            MessageStack.pushErrorMessage("LCACommandStatus", "Message.NoRowsSelected", session);
                        else
                            MessageStack.pushErrorMessage("LCACommandStatus", "Message.NoRowSelected", session);
                        LCAJDialogUtils.showStatusMessage(iCaller, "LCACommandStatus", "Message.NoSelection.Title", false);
                        return;
                    }
                // For example, three selected rows with a command that is not multi-row enabled is
                // refused here. A single row always passes this check.
                if(ftrObjs != null && ftrObjs.length > 1 && !command.isMultiRowEnabled())
                {
                    trace.println("Multiple rows selected, command does not support it.");
                    MessageStack.pushErrorMessage("LCACommandStatus", "Message.MultiRowsSelected", session);
                    LCAJDialogUtils.showStatusMessage(iCaller, "LCACommandStatus", "Message.MultiRowsSelected.Title", false);
                    return;
                }
                // "Relation" is always set. "SelectedObjects" is set whenever the lookup returned
                // an array, so a zero-row-enabled command may receive an empty array.
                Hashtable context = new Hashtable();
                context.put("Relation", relName);
                if(ftrObjs != null)
                    context.put("SelectedObjects", ftrObjs);
                // The command runs with the caller dialog's session, while the object lookup above
                // used the table's session.
                command.execute(iCaller.getSession(), iCaller, _portalUID, context);
            }
            finally
            {
                        trace.endMethod();
            }
        }
}
