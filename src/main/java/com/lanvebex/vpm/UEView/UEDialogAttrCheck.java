/*
 * A dialog panel that tracks edits to a part master's V511_ControlledBy and V511_PartType
 * attributes and reverts them when validation rejects the change. checkMandatories installs an
 * attribute manager whose callback sends events to checkAttribut. checkAttribut captures each
 * attribute's original value and keeps the edited component as pending only while its value
 * differs from that original. checkAttributsValidity runs validateChange when either attribute is
 * pending; on rejection it writes the originals back and clears the pending state.
 */
package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

public class UEDialogAttrCheck extends UEDialogPanel
{
	/**
	 * Holds the component whose value now differs from its original, or null when nothing is
	 * pending. checkAttributsValidity reverts this component and clears the field.
	 */
	private AttributComponent _partTypeNewValue = null;
    private AttributComponent _controlledByNewValue = null;
    /**
     * An empty string means the original is not yet captured. It is filled from the attribute
     * description's value on the first change event that sees it empty.
     */
    private String _partTypeOrigStr = "";
    private String _controlledByOrigStr = "";
	/**
	 * Null until checkMandatories looks it up. A null lookup result leaves it null, so the lookup
	 * is repeated on the next call.
	 */
	private String controlledByDefaultValue = null;
	
	/**
	 * One starting model is shared by all instances. It is built from the client id and server
	 * host when the class is initialised, and the constructor takes its marker server from it.
	 */
	private static StartingModel _startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
  
	public UEDialogAttrCheck(){
		super(_startModel.getMarkerServer(), CommonSupport.getServerHost());
	}  

	protected void checkMandatories()
	{
		_trace.println("UEDialogAttrCheck.checkMandatories()");
            
	  	super.checkMandatories();
	  	_trace.println("myUEDialogpanel.checkMandatories ");
	
		// Set AttributsManager of  UEView
		 AttributsManager amng = new AttributsManager(1){  
			 // The anonymous manager's callback forwards each attribute event it receives to
			 // checkAttribut.
			 public void attributPerformed(attributEvent event)
			 { 
		   	    _trace.println("myUEDialogPanel::attributPerformed()");
		        	   	    
	    		checkAttribut(event);
			}
		}; 
		_trace.println("About to set my own manager for myUEDialogPanel.");
		// Replaces the view's manager every time checkMandatories runs, so change tracking starts
		// only after this call.
		myViewAttribut.setManager(amng);
    
	    if (controlledByDefaultValue == null)
	    {
	      controlledByDefaultValue = getDefaultValue("ENOVIA_VPMPartMaster","V511_ControlledBy");
	      _trace.println("default value of V511_ControlledBy is " + controlledByDefaultValue);
	    }		
	}

	/**
     * Return the default value to compute the default value for a specific attribute of a component.
     */
    protected String getDefaultValue(String componentName, String attrName)
    {
        String retString=null;
          
        // The table can be null, and in that case the method returns null.
        DescribeTable describeTable = getMyViewAttribut().getDescription().getListOfAttributs(componentName);
				  
        AttributeIDL tmpAttribut = null;
	  		
	  	if( describeTable != null )
	  	{
	  		for( int i=0,n=describeTable.size(); i< n; i++)
	      	{  //Find attribute name
	         	// The first entry whose name matches supplies the value, converted to a string.
	         	// When no entry matches, the result is null.
	         	if ( describeTable.elementAt(i).getAttribut().attributename.equals(attrName))
	           	{//Find attribute instance
	            	tmpAttribut = describeTable.elementAt(i).getAttribut();
	              
	            	if( tmpAttribut != null)
	              	{                  
	              		retString = VpmUtilities.convertAnyToString(tmpAttribut.value);
	                  	break;
	              	}
	           	}
	        }    
	     }	 	
	  	return  retString;
    }
 
  public void checkAttribut(attributEvent object)
  {
    _trace.println("in check attribute Part Master");
    AttributComponent source = (AttributComponent) object.getSource();
    
    // Only events from a part master component while the dialog is in write mode are considered;
    // all others are ignored.
    if( source.getComponentName().equals("ENOVIA_VPMPartMaster") 
     		&& this.getCurrentMask().equals( "write" ) )
    {	    
      // Type 10 is handled as a change, as the trace line reports; other event types do nothing.
      if( object.getType() == 10 )
      {
      	_trace.println("attributEvent.CHANGE");
        String attrName = source.getDescribe().attributename;
      
        if (attrName.equals("V511_ControlledBy")) {
          //check if you have to validate the new value and if you change the value
         if (_controlledByOrigStr.equals("")) _controlledByOrigStr = VpmUtilities.convertAnyToString(source.getDescribe().value);
          if (_trace.getActive()) {
            _trace.println(attrName + " original value = "  + _controlledByOrigStr);
            _trace.println(attrName + " has been changed to " + source.getValue().toString());
          }
          // Example: original "A" changed to "B" stores the component; changing it back to "A"
          // clears it, so an edit undone by hand leaves nothing to validate.
          if (_controlledByOrigStr.equals(source.getValue().toString())) {
            _controlledByNewValue = null;
          }
          else {
            _controlledByNewValue = source;
          }          
        }
        else if (attrName.equals("V511_PartType")) {
          //check if you have to validate the new value and if you change the value
          if (_partTypeOrigStr.equals("")) _partTypeOrigStr = VpmUtilities.convertAnyToString(source.getDescribe().value);
          if (_trace.getActive()) {
            _trace.println(attrName + " original value = "  + _partTypeOrigStr);
            _trace.println(attrName + " has been changed to " + source.getValue().toString());
          }
          // Same rule as ControlledBy: the component stays pending only while its current text
          // differs from the captured original.
          if (_partTypeOrigStr.equals(source.getValue().toString())) {
            _partTypeNewValue = null;
          }
          else {
            _partTypeNewValue = source;
          }  
        }      
      }
    }
  }
  
  public AttributCustoView getMyViewAttribut()
  {
    return myViewAttribut;
  }

  /**
   * Returns true when nothing is pending, so validation costs nothing unless one of the two
   * tracked attributes has changed.
   */
  protected boolean checkAttributsValidity()
  {	
    _trace.println("UEPartDialog::checkAttributsValidity()");
    boolean retval = true;
    //Check if there is something to do
    if ((_partTypeNewValue != null) || (_controlledByNewValue != null)) {
      if (_trace.getActive()) {
        if (_partTypeNewValue != null) _trace.println("Part Type has changed -- check validity");
        if (_controlledByNewValue != null) _trace.println("Controlled By has changed -- check validity");
      }
		// A single validation covers both attributes, so a rejection reverts every pending
		// attribute, not only the one that caused it.
		retval = validateChange(getResultXNode());
		if (!retval) {
		  // Restore the original values of the changed attributes
		  _trace.println("Change not valid, put the values back to the original.");
		  if (_partTypeNewValue != null) {
			_partTypeNewValue.setValue(_partTypeOrigStr, true);
			// Clearing the field after restoring means the next validity check does nothing until
			// a new change event arrives.
			_partTypeNewValue = null;
		  }
		  if (_controlledByNewValue != null) {
			_controlledByNewValue.setValue(_controlledByOrigStr, true);
			_controlledByNewValue = null;
		  }
		}
    }
    return retval;
  }

  /**
   * As written, this accepts every change. A subclass that overrides it to return false triggers
   * the revert in checkAttributsValidity.
   */
  protected boolean validateChange(XNode aresultXNode) {
      return true;
  }

  public void cleanup()
  {
   _trace.println("UEPartDialog.cleanup");
    // Only adds a trace line; the parent panel does the actual cleanup.
    super.cleanup();
  } 
}
