package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Description: Catlet event dispatched when a WI tree reload is required
 */
public class WITreeReloadEvent extends EventObject {

  /**
   *  The XNodes carried by the reload
   */
   private XNode[] xn = null;

   /**
    * The catlet recall was due from initialization
    */
   private boolean _isFromInitialization = false;

   /**
    * Null unless setArgs is called; the array is stored and returned as given.
    */
   private String[] args = null;

   /**
    * Constructor
    *
    * @param src Source of the event
    * @param xn XNodes carried by the reload
    */
   public WITreeReloadEvent(Object src, XNode[] xn){
      super(src);
      // The XNode array is stored as given and returned as it is by getXnSeq.
      this.xn =xn;
   }

   /**
    * Get the flag for the initialization
    *
    */
   public boolean getIsFromInitialization(){
      // False unless setIsFromInitialization(true) is called.
      return _isFromInitialization;
   }

   /**
    * Set the flag for the initialization
    *
    */
   public void setIsFromInitialization(boolean flag){
      _isFromInitialization  = flag;
   }

   /**
    * Get the arguments
    *
    */
   public String[] getArgs(){
      return args;
   }

   /**
    * Set the arguments
    *
    */
   public void setArgs(String[] args){
      this.args = args;
   }



  /**
   * This method return the XNode Seq
   */
  public XNode[] getXnSeq(){
    return xn;
  }

}
