/*
 * Publishes a TransferObjectEvent with the purpose "Edit Part Reference" for the first cell of the
 * current selection. initialize must run first, to fill the single model slot with the item
 * instance model. start then registers with the global Hookup as a publisher, gathers the
 * selection's XNodes and fires the event to listeners added through addTransferObjectListener.
 * stop withdraws the publisher registration.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import javax.swing.event.EventListenerList;

public class EditPartVersionCommand extends Command {

    public EditPartVersionCommand() {
        // One slot, filled by initialize.
        models = new Model[1];
    }

    public void initialize() {
        models[0] = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
    }

    public void start() {
        Hookup.getGlobalHookup().addPublisher(this);
        CellTree acelltree[] = ((ItemInstanceModel) models[0]).getCurrentSelection();
        // With an empty selection nothing is fired, but the publisher stays registered until stop.
        if (acelltree.length == 0) {
            return;
        }
        XNode axnode[] = new XNode[acelltree.length];
        for (int i = 0; i < acelltree.length; i++) {
            axnode[i] = acelltree[i].getXNode();
        }

        createAndTransferObjectEvent("Edit Part Reference", axnode);
    }

    public void suspend() {
    }

    public void resume() {
    }

    public void stop() {
        Hookup.getGlobalHookup().removePublisher(this);
    }

    public void cleanup() {
    }

    private void createAndTransferObjectEvent(String s, XNode axnode[]) {
        // Only the first XNode and its first Node feed the event, although start collects every
        // selected XNode.
        XNode xnode = axnode[0];
        TransferObjectEvent transferobjectevent = new TransferObjectEvent(this, "TransferObjectEvent", getMasterCATlet().getCATletName());
        Node node = xnode.Nodes[0];
        transferobjectevent.Purpose = new String(s);
        // The UUID bytes are copied into a fresh array, so the event does not share the node's
        // array.
        transferobjectevent.UUID = new byte[node.UUID.length];
        System.arraycopy(node.UUID, 0, transferobjectevent.UUID, 0, node.UUID.length);
        transferobjectevent.Name = node.Name;
        transferobjectevent.Type = node.Type;
        XNode axnode1[] = new XNode[1];
        axnode1[0] = axnode[0];
        transferobjectevent.xNodeSeq = axnode1;
        fireTransferObjectEvent(transferobjectevent);
    }

    /**
     * The method names must match the strings given in EditPartVersionCommandBeanInfo, so that
     * bean introspection can find them.
     */
    public void addTransferObjectListener(TransferObjectListener transferobjectlistener) {
        listenerList.add((transferObjectListenerClass == null ? (transferObjectListenerClass = EditPartVersionCommand.classForName("com.lanvebex.vpm.event.TransferObjectListener")) : transferObjectListenerClass), transferobjectlistener);
    }

    public void removeTransferObjectListener(TransferObjectListener transferobjectlistener) {
        listenerList.remove((transferObjectListenerClass == null ? (transferObjectListenerClass = EditPartVersionCommand.classForName("com.lanvebex.vpm.event.TransferObjectListener")) : transferObjectListenerClass), transferobjectlistener);
    }

    public void fireTransferObjectEvent(TransferObjectEvent transferobjectevent) {
        Object aobj[] = listenerList.getListenerList();
        // EventListenerList stores class and listener in alternating slots, so the loop steps by
        // two from the end. With two listeners the array has length 4, and i takes 2 then 0, so
        // the most recently added listener is notified first.
        for (int i = aobj.length - 2; i >= 0; i -= 2) {
            if (aobj[i] == (transferObjectListenerClass == null ? (transferObjectListenerClass = EditPartVersionCommand.classForName("com.lanvebex.vpm.event.TransferObjectListener")) : transferObjectListenerClass)) {
                ((TransferObjectListener) aobj[i + 1]).transferObjectPerformed(transferobjectevent);
            }
        }

    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError; the result is cached in
     * transferObjectListenerClass.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException _ex) {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }

    private EventListenerList listenerList = new EventListenerList();
    static Class transferObjectListenerClass;
}
