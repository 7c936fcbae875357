package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
* Generic event used to transfer Object information
* between two CATlets.
*/
public class TransferObjectEvent extends BusEvent {
    
    /**
     * Defaults to "Do Nothing" until a sender sets an action.
     */
    public String Purpose = "Do Nothing";
    public byte[] UUID = null;
    public String Name = "";
    public String Type = "";
    public XNode[] xNodeSeq = null;
    
    /**
     * Constructor to create TransferObjectEvent with some 
     * default values.
     * 
     * @param source Source of this event.
     * @param topic Topic of the event.
     * @param messageKey message key
     */
    public TransferObjectEvent (Object source, String topic, String messageKey) {
        // All public fields keep their defaults: empty name and type, null UUID and null node
        // array.
        super(source, topic, messageKey);
    }
    
    /**
     * Constructor to create TransferObjectEvent with the specified
     * values.
     * 
     * @param source Source of this event.
     * @param topic Topic of the event.
     * @param messageKey message key
     * @param action Action flag used specified by the receiver.
     * @param UUID UUID of the Object.
     * @param name Name of the Object.
     * @param type Type of the Object.
     * @param xNodeSeq Sequence of XNode.
     */
    public TransferObjectEvent (Object source, String topic, String messageKey,
                               String action,
		               byte[] UUID,
		               String name,
		               String type,
                               XNode[] xNodeSeq) {
        super(source, topic, messageKey);
        // The action argument is stored as Purpose; receivers read it to decide what to do.
        this.Purpose = action;
	// The array is stored by reference, not copied.
	this.UUID = UUID;
	this.Name = name;
	this.Type = type;
        this.xNodeSeq = xNodeSeq;
    }
   
    /**
     * Get the UUID of the Object.
     * 
     * @return UUID.
     */
    public byte[] getUUID() {
        // Returns the stored array itself, so a receiver that writes into it changes it for
        // everyone.
        return UUID;
    }
    
    /**
     * Get the name of the Object.
     * 
     * @return Name.
     */
    public String getName() {
        return Name;
    }
    
    /**
     * Get the Type of the Object.
     * 
     * @return Type.
     */
    public String getType() {
        return Type;
    }
    
    /**
     * Get the Sequence of XNode.
     * 
     * @return Sequence of XNode.
     */
    public XNode[] getXNodeSeq() {
        // May be null with the three-argument constructor.
        return xNodeSeq;
    }
}
