package com.lanvebex.enovdesktopquery.vdk0query.components;

import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Module SingleFullEntityResultDisplay.
 *
 * This class extends a basic JTextField used to display the result of an entity query.
 * The editable property is set to false to avoid user input. The associated EntitySearchButton
 * will set the display text.
 *
 * 
 */
public class SingleFullEntityResultDisplay extends CATJTextField implements SearchResultDisplay
{
  private Trace cfgTrace = Trace.getInstance("EDAQueryUtil");
  // \brief A copy of the entity concerned
  private XNode resultEntity = new XNode();

  public SingleFullEntityResultDisplay()
  {
      
    super("",20);
    this.setEditable(false); // do not accept input
  }

  public void setResults(Vector entityList)
  {
    // An empty list clears the display by using a new XNode instead of null.
    if(entityList.size() > 0)
    {
      // Only the first selected entity is kept; any further entries are ignored.
      resultEntity = (XNode) entityList.firstElement();
    }
    else
    {
      resultEntity = new XNode(); // instantiate empty XNode
    }

    setTextFromResults();
  }

  public Vector getResults()
  {
    Vector resEntityList = new Vector(1);
      
    // prepare return data
    resEntityList.addElement(resultEntity);
    return resEntityList;
  }

  // \brief Sets the displayed entity.
  //
  // This should only be called when the object displayed changes.  To simply display or change
  // the result of a query, use "setResults" above instead.
  //
  // \param entity the entity to display
  public void setResults(XNode entity)
  {
    resultEntity = entity;
    setTextFromResults();
  }

  /**
   * Prefers the entity's own Name, then the Name of its first child node, otherwise empty text.
   */
  private void setTextFromResults()
  {
    String entityName = null;
    if(resultEntity != null)
    {
      if ((resultEntity.Name != null) && !resultEntity.Name.equals(""))
        entityName = resultEntity.Name;
      else if (resultEntity.Nodes != null && resultEntity.Nodes.length > 0 && resultEntity.Nodes[0] != null)
      {
        // If the child's name is null or empty, entityName stays null and that null goes to
        // setText.
        if ((resultEntity.Nodes[0].Name != null) && !resultEntity.Nodes[0].Name.equals(""))
          entityName = resultEntity.Nodes[0].Name;
      }
      else
        entityName = "";
    }
    else
      entityName= "";  // nothing found
    setText(entityName);
  }
}
