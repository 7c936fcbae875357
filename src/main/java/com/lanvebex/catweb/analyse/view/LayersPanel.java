/*
 * Shows a title, a read-only list of active layer indices, and two buttons, Apply and ApplyToAll,
 * whose clicks go to a listener attached with subscribeToEvent.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.base.awt.CATButtonIF;
import com.lanvebex.catweb.base.awt.CATOvalButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionListener;

public class LayersPanel 
        extends EditPanel
{
  private Label label;
  private TextArea textArea;
  private CATButtonIF bApply;
  private CATButtonIF bApplyToAll;
  
  public LayersPanel(String title, int[] tabLayers)
  {
    String layer =StringTools.WidgetString("Layer");
    label = new Label( title );
    
    textArea = new TextArea();
    bApply = new CATOvalButton(StringTools.WidgetString("Apply"),false);
    // Distinct action commands let one shared listener tell the two buttons apart.
    bApply.setActionCommand("APPLY");
    bApplyToAll = new CATOvalButton(StringTools.WidgetString("ApplyToAll"),false);
    bApplyToAll.setActionCommand("APPLYTOALL");
    
    Panel panBouton = new Panel(new FlowLayout(FlowLayout.RIGHT));
    panBouton.add(bApplyToAll.getGUI());
    panBouton.add(bApply.getGUI());

    setLayout(new BorderLayout());
    add("North",label);
    add("Center",textArea);
    add("South",panBouton);

    // liste les calques actifs (valeur 1)
    for (int i=0; i<tabLayers.length; i++)
    {
      // Only entries equal to 1 are listed, by their zero-based index. For tabLayers {0,1,1}, the
      // text shows the Layer label followed by 1, then by 2, one per line.
      if (tabLayers[i]==1)
      {
        textArea.append(layer+ i + "\n");
      }
    }
    textArea.setEditable(false);
  }

  public void subscribeToEvent(ActionListener listener)
  {
    bApply.addActionListener( listener );
    bApplyToAll.addActionListener( listener );
  }

  /**
   * It must receive the same listener that was passed to subscribeToEvent for the detach to take
   * effect.
   */
  public void unsubscribeToEvent(ActionListener listener)
  {
    bApply.removeActionListener(listener);
    bApplyToAll.removeActionListener(listener);
  }

  public void dispose()
  {
    // Components are removed before the references are dropped and the parent dispose runs.
    removeAll();
    label=null;
    textArea=null;
    bApply=null;
    bApplyToAll=null;
    super.dispose();
  }
}
