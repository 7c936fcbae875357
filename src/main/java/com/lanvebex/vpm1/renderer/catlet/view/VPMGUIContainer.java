package com.lanvebex.vpm1.renderer.catlet.view;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Keeps a component list and panel children at matching indexes; only these methods should change
 * either.
 */
public class VPMGUIContainer extends VPMGUIComponent {
  private JPanel pnlMain = new JPanel();
  private Vector vComponentList = new Vector();

  /**
   * Create a container for Components
   */
  public VPMGUIContainer() {
    // The container has no name.
    super(null);
  }

  /**
   * remove a component contained at a specified index
   * @param nIndex int| the index given of the component to remove in the selected container
   */
  public void RemoveComponentAt(int nIndex) {
    // Throws ArrayIndexOutOfBoundsException for a bad index before the panel is touched.
    vComponentList.removeElementAt(nIndex);
    pnlMain.remove(nIndex);
  }

  /**
   * remove a given component
   * @param oComponent VPMGUIComponent | component to remove from the container
   */
  public void RemoveComponent(VPMGUIComponent oComponent) {
    // Removes only the first equal entry from the list.
    vComponentList.remove(oComponent);
    pnlMain.remove(oComponent.GetGUI());
  }

  /**
   * remove all the component a the container
   */
  public void RemoveAllComponents() {
    vComponentList.clear();
    pnlMain.removeAll();
  }
  
  /**returns a component contained at a specified index
   * @param nIndex int |the index given of the component to give back in the selected container
   * @return VPMGUIComponent|the component found at this index
   */
  public VPMGUIComponent GetComponentAt(int nIndex) {
    return (VPMGUIComponent)vComponentList.elementAt(nIndex);
  }
  
  /**
   * Add a component to the container
   * @param oComponent VPMGUIComponent|the component to add to the container
   */
  public void AddComponent(VPMGUIComponent oComponent) {
    vComponentList.addElement(oComponent);
    pnlMain.add(oComponent.GetGUI());
  }
  
  /**
   * Add a component to the container at specified index
   * @param oComponent VPMGUIcomponent|component to insert into the current container
   * @param nIndex int|the index where the component is inserted
   */
  public void InsertComponentAt(VPMGUIComponent oComponent, int nIndex) {
    // The index must be between 0 and the current count.
    vComponentList.insertElementAt(oComponent, nIndex);
    pnlMain.add(oComponent.GetGUI(), nIndex);
  }

  /**
   * @return int|number of component in the container.
   */
  public int GetComponentCount() {
    return vComponentList.size();
  }
  
  /**
   * (Implements VPMGUIComponent.GetGUI)
   * @return JComponent |return the panel used as center panel.
   */
  public JComponent GetGUI() {
    return pnlMain;
  }

  /**
   * Cleans the components contained in the container.
   */
  public void Clean() {
    // Cleans children but leaves them in the list and panel.
    for (int i=0; i<GetComponentCount(); i++) {
      GetComponentAt(i).Clean();
    }
  }
}
