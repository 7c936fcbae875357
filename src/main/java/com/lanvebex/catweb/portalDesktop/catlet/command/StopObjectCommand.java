/*
 * Drives one stop button for a stack of stoppable tasks. The button is enabled while at least one
 * object is registered, and each press stops and removes the most recently registered one.
 * getInstance returns the last constructed command.
 */
package com.lanvebex.catweb.portalDesktop.catlet.command;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.util.StoppableObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class StopObjectCommand implements ActionListener {
   private ImageButton stopButton;
   private Vector objectList;

   private static StopObjectCommand instance;
   
   public StopObjectCommand(ImageButton stopButton) {
      this.stopButton = stopButton;
      this.stopButton.addActionListener(this);
      this.stopButton.setEnabled(false);
      objectList = new Vector();

      instance = this;
   }

   /**
    * Re-registering an object moves it to the end, making it the next one stopped. Registering A,
    * B, then A gives [B, A].
    */
   public void registerObject(StoppableObject object) {
      if (objectList.contains(object)) {
	 objectList.removeElement(object);
      }
      objectList.addElement(object);
      stopButton.setEnabled(true);
   }

   public void unregisterObject(StoppableObject object) {
      objectList.removeElement(object);
      // The button is disabled only when the list becomes empty.
      if (objectList.size() == 0) {
	 stopButton.setEnabled(false);
      }
   }

   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == stopButton) {
	 // Stop the most recently registered object
	 int index = objectList.size() - 1;
	 if (index != -1) {
	    StoppableObject sobject = (StoppableObject)objectList.elementAt(index);
	    try {
	       // A failing stopTask is printed but does not prevent the unregister below.
	       sobject.stopTask();
	    } catch (Exception ex) {
	       ex.printStackTrace();
	    }
	    // The object is removed even when stopping failed, so one press always shrinks the list by
	    // one. With [B, A], a press stops A and leaves [B].
	    unregisterObject(sobject);
	 }
      }
   }
   
   /**
    * This returns null until the first constructor call, and afterwards the instance built most
    * recently.
    */
   public static StopObjectCommand getInstance() {
      return instance;
   }

}
