/*
 * Abstract Model that keeps ItemListeners in a Vector and notifies them in registration order.
 * fireItemEvent walks a clone, so a listener can add or remove others while it is being notified.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.Model;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public abstract class ReportModel extends Model
{
  protected Vector itemListeners;

  public ReportModel(){
		     itemListeners=new Vector(0);
  }
  //Gestion des ItemListener
   public void fireItemEvent(ItemEvent evt){
       int i;
       Vector targets;
       targets = (Vector)(itemListeners.clone());
       //On informe les listeners
       for (i = 0; i < targets.size(); i++){
        	 ((ItemListener)targets.elementAt(i)).itemStateChanged(evt);
            }
      }
   public  void addItemListener(ItemListener inLis){
   	     itemListeners.addElement(inLis);
   }

  public void removeItemListener(ItemListener inLis){
     itemListeners.removeElement(inLis);
  }
}
