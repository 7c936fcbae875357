package com.lanvebex.enovdesktopquery.vdk0query.components;

import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopquery.vdk0query.events.SingleEntityChangeEvent;
import com.lanvebex.enovdesktopquery.vdk0query.events.SingleEntityChangeListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Module SingleLightEntityResultDisplay.
 *
 * This class extends a basic JTextField used to display the result of an entity query.
 * The field stays editable; the associated EntitySearchButton
 * will also set the display text.
 *
 * 
 */
public class SingleLightEntityResultDisplay extends CATJTextField implements SearchResultDisplay
{
  private Trace cfgTrace = Trace.getInstance("EDAQueryUtil");
  private LightEntityModel resultEntity;
  /**
   * Kept in a Vector so each listener is registered once and notified in the order it was added.
   */
  private Vector listeners = new Vector();

  public SingleLightEntityResultDisplay()
  {
    super("", 20);
    
    resultEntity = new LightEntityModel();
  }

  public void setResults(Vector entityList)
  {
    
    LightEntityModel oldModel = resultEntity;
    
    // The node's own fields are not read; type, name and UUID come from its first child, Nodes[0].
    if(entityList.size() > 0 && ((XNode) entityList.firstElement()).Nodes != null
       && ((XNode) entityList.firstElement()).Nodes.length > 0) // Already found
    {
      XNode curNode = (XNode) entityList.firstElement();
      
      String fType = curNode.Nodes[0].Type;
      String fName = curNode.Nodes[0].Name;
      byte[] fUUID = curNode.Nodes[0].UUID;
      
      resultEntity = new LightEntityModel(fType, fName, fUUID);
      cfgTrace.println("Adding entity "+fName+"of type " + fType + " from selection.");
      // super.setText is called so the overridden setText does not replace the model just built
      // with a name-only one and send a second event.
      super.setText(resultEntity.getName()); // in case of setEditable = false, this is needed
    }
    else // Create an empty model
    {
      resultEntity = new LightEntityModel();
      super.setText(""); // in case of setEditable = false, this is needed
    }

    // Sent once per setResults, with the old and new model, even when both hold the same values.
    fireEntityChange(oldModel, resultEntity);
  }

  public Vector getResults()
  {
    Vector resEntityList = new Vector(1);
      
    // prepare return data
    resEntityList.addElement(resultEntity);
    return resEntityList;
  }

  public void addEntityChangeListener(SingleEntityChangeListener listener)
  {
    // A listener added twice is still notified only once.
    if(listeners.indexOf(listener)==-1)
      listeners.addElement(listener);
  }
    
  public void removeEntityChangeListener(SingleEntityChangeListener listener)
  {
    if(listeners.indexOf(listener)!=-1)
      listeners.removeElement(listener);       
  }

  private void fireEntityChange(LightEntityModel oldEntity, LightEntityModel newEntity)
  {
    // listeners is not yet set while the super constructor runs
    if (listeners == null)
      return;

    SingleEntityChangeEvent event = new SingleEntityChangeEvent(oldEntity, newEntity);  
    
    for (int i = 0 ; i < listeners.size(); i++)
      ((SingleEntityChangeListener) listeners.elementAt(i)).entityChanged(event);
      
    
  }

  public void setText(String newText)
  {
    setText(newText, true);  // notify by default
  }

  public void setText(String newText, boolean doNotify)
  {
    // Identical text changes nothing and sends no event.
    if (getText().equals(newText))
      return;
    
    super.setText(newText);
    LightEntityModel oldRes = resultEntity;
    
    // Typed text gives a model that has only a name, with empty type and UUID, so a picked
    // entity's type and UUID are lost.
    resultEntity = new LightEntityModel();
    
    resultEntity.setName(newText);
    // The null check covers calls made while the superclass constructor runs, before the listeners
    // field is set.
    if (doNotify && listeners != null)
      fireEntityChange(oldRes, resultEntity); 
    
  }
    
}
