/*
 * Displays a clear-selection button, a caption and a formatted total-length value side by side in
 * an AWT panel, and forwards each press of the button to every subscribed TotalLength interactor
 * through clearSelectionAsked. The total is pushed in from outside through setTotalLengthValue,
 * which formats it with the GraphicManager handed to the constructor. Interactors join and leave
 * the notification list through subscribeEvent and unsubscribeEvent. dispose tears the panel down
 * and nulls its fields, so it has to be the last call made on the panel.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.base.awt.CATButtonIF;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.util.List;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is the panel that contains the total length
 */
public class TotalLengthPanel extends Panel implements ActionListener
{
   /**
    * The label column1
    */
   private Label labelTotalLength;
   /**
    * The label column2
    */
   private Label labelTotalLengthValue;
   /**
    * The clear selection button
    */
   private CATButtonIF buttonClearSelection;
   /**
    * The list of cote listener
    */
   private List listenerList;
   
   /**
    * The graphic manager
    */
   private GraphicManager graphManager;
   /**
    * Constructor
    */
   public TotalLengthPanel(GraphicManager graphManager)
   {
       // The listener list is created before the button is wired, so a press arriving with no
       // subscribers loops over an empty list and does nothing.
       this.graphManager	   = graphManager;
       listenerList			   = new List();
       labelTotalLength        = new Label(StringTools.WidgetString("TOTAL_LENGTH_LABEL") );
       labelTotalLengthValue   = new Label();
       buttonClearSelection    = new CATOvalButton(StringTools.WidgetString("CLEAR_SELECTION_LABEL"),false);
       // The panel listens to its own button; dispose removes this registration before dropping
       // the button.
       buttonClearSelection.addActionListener(this);
       GridBagLayout gbl  = new GridBagLayout();
       GridBagConstraints gbc = new GridBagConstraints();
       gbc.fill = GridBagConstraints.BOTH;
       gbc.insets = new Insets(4,4,0,4);
       setLayout(gbl);
       // setConstraints stores a copy of gbc, so reusing it gives all three components the same
       // settings: filled both ways, weightx 1, each spanning three cells, placed one after
       // another in a single row.
       gbc.gridwidth = 3;
       gbc.weightx = 1;
       gbl.setConstraints(buttonClearSelection.getGUI(), gbc);
       add(buttonClearSelection.getGUI()); 
       gbl.setConstraints(labelTotalLength, gbc);
       add(labelTotalLength);
       gbl.setConstraints(labelTotalLengthValue, gbc);
       add(labelTotalLengthValue);
       validate();
   } 
 
   /**
    *This method allows to set the total length value
    */
   public void setTotalLengthValue(float totalLength)
   {
      // The label text is replaced on every call, and unit formatting is left entirely to
      // GraphicManager.
      labelTotalLengthValue.setText(graphManager.getUnitFormatDistance(totalLength));
   }
   
   /**
    * Interface ActionListeners
    */
   public void actionPerformed (ActionEvent e) 
   {
        // Subscribers are called in the order they were added; the event itself is not inspected.
        for(int i=0; i < listenerList.size(); i++)
        {
           // The cast holds because subscribeEvent adds only interactors that are TotalLength
           // instances.
           TotalLength totalLength = (TotalLength)listenerList.elementAt(i);
           totalLength.clearSelectionAsked();
        }
   }
   
   /**
    * This method allows to subscribe as a listener or not
    */
   public void subscribeEvent(Measurer2DInteractor interactor)
   {
      // Interactors that are not TotalLength are ignored without any error.
      if(interactor instanceof TotalLength)
      {
         this.listenerList.addElement(interactor);
      }
   }

   /**
    * This method allows to unsubscribe an interactor as a listener
    */
   public void unsubscribeEvent(Measurer2DInteractor interactor)
   {
        listenerList.removeElement(interactor);
   }
   
   /**
    * Once this runs the fields are null, so setTotalLengthValue, actionPerformed or subscribeEvent
    * must not be called afterwards.
    */
   public void dispose()
   {
       removeAll();
       labelTotalLength=null;
       labelTotalLengthValue=null;
       // The panel detaches itself from the button before the button reference is dropped.
       buttonClearSelection.removeActionListener(this);
       buttonClearSelection=null;
       listenerList.removeAllElements();
       listenerList=null;
       graphManager =null;
   }
 
}
