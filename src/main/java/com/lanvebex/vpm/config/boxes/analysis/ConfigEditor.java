package com.lanvebex.vpm.config.boxes.analysis;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.config.command.DefaultVpmXNodeInterface;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EditorLanguage;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Publishes a BO event that opens the configuration editor on a copy of the given nodes, with a
 * PRC and CV context.
 */
public class ConfigEditor 
{
	Vector listener = new Vector(1);
	
	private XNode _IIList[];
	private XNode _PRC;
	private XNode _CV;

public ConfigEditor (XNode IIList[], XNode prc, XNode cv)
{
    // Registers as a publisher before any listener can be added.
    Hookup.addPublisher(this);
    int length = IIList.length;
    // Copies the array so later changes to the caller's array do not reach the event; a null array
    // throws here.
    _IIList = new XNode[length];
    for (int idx = 0; idx< length; idx++)
        _IIList[idx] = IIList[idx];
    _PRC = prc;
    _CV = cv;
}

/**
 * Returns the Application Name
 */
public String getEditorName() {

    return "PRC_EDITOR";

}

/**
 * Adds the BO listener.
 * @param l the BO listener.
 */
public  void addBOListener(BOListener l)
{
    listener.addElement(l);
}

/**
 * Removes the BO listener.
 * @param l the BO listener.
 */
public  void removeBOListener(BOListener l)
{
    listener.removeElement(l);
}

/**
 * Invokes the BOInitialized methods of all the BO listeners.
 */
protected  void  fireBOEvent(BOEvent boEvent) {
        
    // Calls listeners in the order they were added; the size is read once, so listeners added
    // during the loop are not called.
    int l = listener.size();

    for (int i=0; i< l; i++) {
        ((BOListener)listener.elementAt(i)).BOInitialized(boEvent);
    }
}

    /**
     * Returns a Boolean depending on the success or failure of the default action.
     */
public  boolean doDefaultAction()
{
    String instanceName = null;
    String [] instanceList = CommonSupport.getInstanceNamesforType(getEditorName());
        
    if (instanceList == null || instanceList.length < 1) {
        // No instance of type found. Create new instance
    }
        
    else {
        // Get the editors list for the Document
        JComboBox box = new JComboBox(instanceList);
        String[] buttons = { 
            EditorLanguage.getWidgetsString("VPMInteropExistingEditorsButtonOK.title"),
            EditorLanguage.getWidgetsString("VPMInteropExistingEditorsButtonNew.title"),
            EditorLanguage.getWidgetsString("VPMInteropExistingEditorsButtonCancel.title")};
                
        // Option indexes follow the buttons array: 0 reuses the selected instance, 1 creates a new
        // one, 2 cancels; -1 means the dialog was closed. The default is the create-new button.
        int value = CATJOptionPane.showOptionDialog(CommonSupport.getMainFrame(),
            box, 
            EditorLanguage.getWidgetsString("VPMInteropExistingEditors.DialogTitle"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.INFORMATION_MESSAGE,
            null, buttons, buttons[1]);
                
        // Process the value received
        if (value == 2 || value == -1) {
            // Do Nothing and return.
            return false;
        }
        else {
            // value == 0 Utilise an existing instance 
            if (value == 0) {
                instanceName = (String)box.getSelectedItem();
            }                              
            // value == 1 create new instance. ( Nothing to do )
        } 
    }
        
    // Send one or many objects of a given BO as argument
    try 
    {
        // Reached with no name when no instances exist or the user chose to create a new one.
        if( instanceName == null )
            instanceName = CommonSupport.createActionwithType(getEditorName());
                                                        
        // Create the Document
        // Do not give any arguments.
        Object []objects = null;
        DefaultVpmXNodeInterface prcInterface = new DefaultVpmXNodeInterface(_PRC);
        DefaultVpmXNodeInterface cvInterface = new DefaultVpmXNodeInterface(_CV);
        XNode xNo = new XNode("No_ActionSelection",null,null);            
        DefaultCurrentConfigContext contexte = new DefaultCurrentConfigContext(
            prcInterface, cvInterface, xNo);          
                        
        int length = _IIList.length;
        // A fresh copy is sent each time so a listener cannot alter the stored list.
        XNode[] nodes = new XNode[length];
        for (int idx = 0; idx< length; idx++)
            nodes[idx] = _IIList[idx];    
            
            
        fireBOEvent( new BOEvent(this, getEditorName(), instanceName, nodes, nodes, contexte ));
    }

    catch (Exception excep)
    {
        excep.printStackTrace();
        CommonSupport.sendNonAckMessage(1,"Error with " + getEditorName() +" editor");
        return false;
    }
    return true;
}
	
}
