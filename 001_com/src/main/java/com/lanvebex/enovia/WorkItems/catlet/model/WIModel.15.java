package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{

    private String markerServer = null;

    /**
     * listenerList starts as null and nothing in this class assigns it, so every add, remove and
     * fire call needs it to be set first.
     */
    private EventListenerList listenerList = null;

    private Trace WIModelTrace = Trace.getInstance("ActionModel");

    /**
     * Remove an <code>WIGraphSubObjectsRetrievedEventListener</code>.
     *
     * @param listener
     */
    public synchronized void removeWIGraphSubObjectsRetrievedEventListener(WIGraphSubObjectsRetrievedEventListener listener) {
        this.listenerList.remove(WIGraphSubObjectsRetrievedEventListener.class, listener);
    }

    /**
     * Fire a <code>WIGraphSubObjectsRetrieved</code> event.
     *
     * @param event
     */
    public void fireWIGraphSubObjectsRetrieved(WIGraphSubObjectsRetrievedEvent event) {
        Object[] listeners = this.listenerList.getListenerList();
        // EventListenerList stores pairs of (listener class, listener), so the walk steps by two
        // and reads the listener at i + 1. Going from the end notifies the most recently added
        // listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == WIGraphSubObjectsRetrievedEventListener.class) {
                ((WIGraphSubObjectsRetrievedEventListener)listeners[i + 1]).wiGraphSubObjectsRetrieved(event);
            }
        }
    }

    /**
     * Add an <code>WISubObjectAddedEventListener</code>.
     *
     * @param listener
     */
    public synchronized void addWISubObjectAddedEventListener(WISubObjectAddedEventListener listener) {
        this.listenerList.add(WISubObjectAddedEventListener.class, listener);
    }

    /**
     * Remove an <code>WISubObjectAddedEventListener</code>.
     *
     * @param listener
     */
    public synchronized void removeWISubObjectAddedEventListener(WISubObjectAddedEventListener listener) {
        this.listenerList.remove(WISubObjectAddedEventListener.class, listener);
    }

    /**
     * Fire a <code>WISubObjectAdded</code> event.
     *
     * @param event
     */
    public void fireWISubObjectAdded(WISubObjectAddedEvent event) {
        Object[] listeners = this.listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == WISubObjectAddedEventListener.class) {
                ((WISubObjectAddedEventListener)listeners[i + 1]).wiSubObjectAdded(event);
            }
        }
    }

    /**
     * Add an <code>WIStatusEventListener</code>.
     *
     * @param listener
     */
    public synchronized void addWIStatusEventListener(WIStatusEventListener listener) {
        this.listenerList.add(WIStatusEventListener.class, listener);
    }

    /**
     * Remove an <code>WIStatusEventListener</code>.
     *
     * @param listener
     */
    public synchronized void removeWIStatusEventListener(WIStatusEventListener listener) {
        this.listenerList.remove(WIStatusEventListener.class, listener);
    }

    /**
     * Fire a <code>WIStatus</code> event.
     *
     * @param event
     */
    public void fireWIStatus(WIStatusEvent event) {
        // Status events with an empty message are dropped without reaching any listener; a null
        // message throws here.
        if (event.getMessage().length() > 0) {
            Object[] listeners = this.listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == WIStatusEventListener.class) {
                    ((WIStatusEventListener)listeners[i + 1]).wiStatus(event);
                }
            }
        }
    }

    /**
     * Add an <code>ExportResultEventListener</code>.
     *
     * @param listener
     */
    public synchronized void addExportResultEventListener(ExportResultEventListener listener) {
        this.listenerList.add(ExportResultEventListener.class, listener);
    }

    /**
     * Remove an <code>ExportResultEventListener</code>.
     *
     * @param listener
     */
    public synchronized void removeExportResultEventListener(ExportResultEventListener listener) {
        this.listenerList.remove(ExportResultEventListener.class, listener);
    }

    /**
     * Fire a <code>ExportResult</code> event.
     *
     * @param event
     */
    public void fireExportResult(ExportResultEvent event) {
        Object[] listeners = this.listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ExportResultEventListener.class) {
                ((ExportResultEventListener)listeners[i + 1]).setExportResult(event);
            }
        }
    }

    /**
     * Add a <code>WITreeNodeDeletedEventListener</code>.
     *
     * @param listener
     */
    public void addWITreeNodeDeletedEventListener(WITreeNodeDeletedEventListener listener) {
        // Unlike the other add/remove methods, this pair is not synchronized.
        this.listenerList.add(WITreeNodeDeletedEventListener.class, listener);
    }

    /**
     * Remove a <code>WITreeNodeDeletedEventListener</code>.
     *
     * @param listener
     */
    public void removeWITreeNodeDeletedEventListener(WITreeNodeDeletedEventListener listener) {
        this.listenerList.remove(WITreeNodeDeletedEventListener.class, listener);
    }

    /**
     * Fire a <code>WITreeNodeDeletedEvent</code>.
     *
     * @param event
     */
    public void fireWITreeNodeDeleted(WITreeNodeDeletedEvent event) {
        Object[] listeners = this.listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == WITreeNodeDeletedEventListener.class) {
                ((WITreeNodeDeletedEventListener)listeners[i + 1]).wiTreeNodeDeleted(event);
            }
        }
    }

    /**
     * run ( Runnable interface )
     * - launches the VPM server used by this application.
     */
    public void run()
    {
        WIModelTrace.println("++++++++++  WIModel:  run  ++++++++++", 5);

        // Keeps the marker returned by the server launch; this runs on whatever thread runs the
        // Runnable.
        markerServer = launchVPMServer();
        WIModelTrace.println("[WIModel:Finished WIModel.run()]");
    }

    public void cleanup()
    {
    }

    /**
     * RunSubStatusCheck - 
     * <b>Description :</b> Checks for substatus of this node.
     * @param node node to check [WITreeNode]
     * @param bitPosition
     *            bit value [String] sent to the server as the "X_bit_position" attribute
     * @return the sub status returned by the server, or "ERROR" on failure
     */
    public String RunSubStatusCheck(WITreeNode node, String bitPosition)
    {
        String subStatus = "ERROR";
        // The bit position travels to the server as a temporary node attribute; it is added before
        // the XNode sequence is built so that it is included, and removed again before returning.
        node.addNewAttribute("X_bit_position", bitPosition);
        XNode[] xnodeSeq = createXNodeSeq(node);
        if (WIModelTrace.getActive())
        {
            WIModelTrace.println("THE NODES GOING TO THE SERVER ARE:", 5);
            dumpXNodeSeq(xnodeSeq);
        }

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWGetSubStatus");
        cmd.setXNodeSeqParameter("Param0", xnodeSeq);

        ENOVIMessage[] messages = new ENOVIMessage[0];
        boolean result = cmd.execute();

        messages = cmd.getMessages();

        // A server failure does not throw; the caller gets the string "ERROR" and the messages are
        // checked locally with level 3.
        if (result == false) {
            // Error at Server - carry on
            WIModelTrace.println("ECW_CWGetSubStatus: Error at Server");
            subStatus = "ERROR";

            // check messages locally.
            checkForError(3, messages);
        }else
        {
            try
            {
                // "ERROR" is also returned when the command succeeds but gives no "result" value.
                subStatus = cmd.getStringResult("result");
            } catch (ENOVNoSuchDefinitionException e)
            {
                WIModelTrace.println(e.getMessage());
                e.printStackTrace();
                subStatus = "ERROR";
            }
        }
        node.deleteAttribute("X_bit_position");
        return subStatus;
    }    

    /**
     * This method will apply the smart lock operations on a list of work items (WIs).
     * Returns the status of the operation to the editor in the form of an Object array.
     *
     * @param workItemSeq The sequence of WorkItems (WI) on which smart lock operation needs to be applied
     * @param woKeySeq The keys of the selected objects
     * @param lockOps The smart lock operation
     * @return Passes back the result as an object array:
     *   * oResultSeq: The Smart Lock status of all the selected WI
     *   * error: If there are any errors
     */
    public Object[] WIapplySmartLockTransition(XNode[] workItemSeq, BObjectKey[] woKeySeq, int[] lockOps)
    {
        WIModelTrace.println("Smart Lock :: Action Editor::WIapplySmartLockTransition");
        String errorCrash = "ZUR crash.ErrMessage";
        CommonSupport.showWaitingCursor();
        BOLockStatus[] resultStatuses = null;
        boolean error = false;
        Object[] result_array = new Object[2];

        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPSmartLock");

            cmd.setBObjectKeySeqParameter("param0_SelectedObjects", woKeySeq);
            cmd.setParameter("param1_SmartLockOperations", new CATIntList(lockOps));

            // On success the array holds the lock statuses and an error flag, which is true when
            // the server returned messages even though the command succeeded. The lock user
            // attribute of the work items is updated from those statuses.
            if (cmd.execute())
            {
                BOLockStatusSeqStreamerLT streamer = (BOLockStatusSeqStreamerLT) cmd.getStreamableResult("Result");
                resultStatuses = (BOLockStatus[]) streamer.getObject();
                WIModelTrace.println("Smart Lock :: Server result found");

                ENOVIMessage[] msgs = cmd.getMessages();
                if (msgs != null && msgs.length > 0)
                {
                   VpmUtilities.displayVPMErrorDialog( msgs );
                   error = true;
                }

                result_array[0]=(Object)resultStatuses;
                result_array[1]=new Boolean(error);
                SmartLockUtil.updateLockUserAttr(workItemSeq, resultStatuses);
                CommonSupport.hideWaitingCursor();
                return result_array;

            } else
            {
                ENOVIMessage[] msgs = cmd.getMessages();
                if (msgs != null && msgs.length > 0)
                {
                  VpmUtilities.displayVPMErrorDialog( msgs );
                }
                // When the command fails, element 0 is null and element 1 stays null instead of a
                // Boolean, and the waiting cursor is not hidden on this path.
                result_array[0] = null;
                return result_array;
            }
        } catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            // Any exception gives a null return instead of an array, so callers have to check for
            // both null forms.
            CommonSupport.sendNonAckMessage(1, errorCrash + e);
            return null;
        }
    }

    /**
     * This method returns the BObjectKeys of the set of Work Items satisfying the 'Criterias' (String[]) so that
     * the corresponding Model Objects can be created and handled in the catlet.
     *
     * @param invokingNodeSeq This is the seed on which criterias need to be applied.
     * @param criterias These are restrictions applied on the searched Objects.
     * @param AttrBelongsToType The type the searched attribute belongs to.
     * @param AttrName The name of the searched attribute.
     * @param AttrType The type of the searched attribute.
     * @param caseSensitive This indicates whether a search should be case sensitive or not.
     * @param Domain The domain of the search.
     * @return query result [BObjectKey[]]
     */
    public BObjectKey[] findWINode(BObjectKey[] invokingNodeSeq, String[] criterias, String AttrBelongsToType, String AttrName, int AttrType, boolean caseSensitive, String Domain)
    {
        CommonSupport.showWaitingCursor();
        BObjectKey[] resultNodes = null;

        try
        {
            ENOVIAppCommand cmd;
            cmd = ENOVAppCommandFactory.createCommand("VDPLightGenericFind");
            CATStringList CriteriaStringList = new CATStringList(criterias);
            cmd.setBObjectKeySeqParameter("oUUIDList", invokingNodeSeq);
            cmd.setParameter("Criteria", CriteriaStringList);
            cmd.setParameter("AttributeName", AttrName);
            cmd.setParameter("AttrType", AttrType);
            cmd.setParameter("casesensitive",caseSensitive);
            cmd.setParameter("domain", Domain);
            cmd.setParameter("AttrBelongsTo", AttrBelongsToType);

            // The domain, attribute and criteria parameters all go to the generic find command,
            // keyed by the given seed objects.
            if (cmd.execute()) {
                resultNodes = cmd.getBObjectKeySeqResult("FindResults");
            } else {
                // A failed find shows the server messages and returns null; the waiting cursor
                // stays visible on this path.
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return null;
            }
            
        } catch (ENOVDefinitionAlreadyExistsException e)
        {
           CommonSupport.hideWaitingCursor();
           e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return resultNodes;
    }

    /**
     * Builds a light copy of a node: the byte arrays are cloned so that the copy has its own ids,
     * but the attribute list is always left empty.
     */
    private Node cloneNodeLight(Node node)
    {
        Node resultNode = new Node();
        if (node.UUID != null)
        {
            resultNode.UUID = (byte[]) node.UUID.clone();
        }
        if (node.Ref != null)
        {
            resultNode.Ref = (byte[]) node.Ref.clone();
        }
        if (node.Name != null)
        {
            resultNode.Name = new String(node.Name);
        }
        if (node.Type != null)
        {
            // Interning means equal type names share one instance, so they can be compared by
            // reference.
            resultNode.Type = node.Type.intern(); // intern => quickly tells if objects are equivalent. Optimum memory.
        }
        if (node.DerivedType != null)
        {
            resultNode.DerivedType = node.DerivedType.intern(); // intern => quickly tells if objects are equivalent. Optimum memory.
        }
        resultNode.AttributeList = new ProductAttribute[0]; // CAUTION : We don't copy the product attributes.
        return resultNode;
    }

    /**
     * Table of CV contexts with four columns: product name, CV name, context name and default
     * flag.
     */
    public static class ContextTableModel extends AbstractTableModel
    {
        WICVContext[] contextData;

        int nbRows;

        String[] columnTitle;

        private final WIModel owner;

        public ContextTableModel(WIModel model)
        {
            owner = model;
            nbRows = 0;
            columnTitle = new String[] {
                    EnoviaLanguage.WorkItemsRB.getString("str_PRC_name"),
                    EnoviaLanguage.WorkItemsRB.getString("str_CV_name"),
                    EnoviaLanguage.WorkItemsRB.getString("str_context"),
                    EnoviaLanguage.WorkItemsRB.getString("str_default") };  
        }

        public String getColumnName(int col)
        {
            return columnTitle[col];
        }

        public int getRowCount()
        {
            // contextData is only assigned in setCVContexts, so the row count is unavailable until
            // that has been called once; nbRows is not used for this.
            return contextData.length;
        }

        public int getColumnCount()
        {
            return columnTitle.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Object retour = null;

            // Row indexes past the end give null instead of throwing; a column index above 3 also
            // gives null.
            if (rowIndex < getRowCount())
            {
                switch (columnIndex)
                {
                case 0:
                    retour = contextData[rowIndex].getProductName();
                    break;
                case 1:
                    retour = contextData[rowIndex].getCVName();
                    break;
                case 2:
                    retour = contextData[rowIndex].getContextName();
                    break;
                case 3:
                    retour = contextData[rowIndex].isDefault() ? new Boolean(
                            true) : new Boolean(false);
                    break;
                default:
                    break;
                }
            } // end if
            return retour;
        } // end method getValueAt()

        public Class getColumnClass(int columnIndex)
        {
            // Column types come from row 0, so the table must hold at least one context before a
            // JTable asks for column classes; with no rows the value is null and getClass()
            // throws.
            return getValueAt(0, columnIndex).getClass();
        }

        public boolean isCellEditable(int row, int column)
        {
            // Only the fourth column (the default flag) is editable; setValueAt ignores every
            // other column.
            return (column >= 3);
        }

        public void setValueAt(Object aValue, int row, int column)
        {
            if (column == 3)
            {
                // Only one row may be the default: every row is cleared first, then the edited row
                // takes the new value, so ticking a box moves the default and unticking leaves no
                // default at all.
                for (int i = 0; i < getRowCount(); i++)
                {
                    contextData[i].setDefault(false);
                }
                if (((Boolean) aValue).booleanValue()) {
                    contextData[row].setDefault(true);
                } else { 
                    contextData[row].setDefault(false);
                }
                // Every row may have changed because of the reset above, so the whole range is
                // reported rather than the single edited row.
                fireTableRowsUpdated(0, getRowCount());
            }
        }

        public void setCVContexts(WICVContext[] cvContexts)
        {
            // The caller's array is copied so that later changes to its slots do not reach the
            // table; the WICVContext objects themselves are shared.
            contextData = new WICVContext[cvContexts.length];
            System.arraycopy(cvContexts, 0, contextData, 0, cvContexts.length);
            fireTableChanged(new TableModelEvent(this));
        }

        public void setContextFor(int select, XNode context)
        {
            // Replaces the context of one row and repaints just that row; select has to be a valid
            // row index.
            contextData[select].setContext(context);
            fireTableRowsUpdated(select, select);
        }

        public XNode packCVContext(int i)
        {
            return contextData[i].convertToXNode();
        }
    }

}
