package com.lanvebex.vpm.infra.method;

import java.util.Vector;

/**<TT>CATPDMMethodDeploymentDescriptor</TT><BR> contient les donnees statiques necessaires a la declaration du BOMethod dans une duree de vie de Teriak.
 * - la description
 * - la liste des exits a executer avant le BOMethod
 * - la liste des exits a executer apres le BOMethod
 */
public class CATPDMMethodDeploymentDescriptor {

   /**
    * Retourne la description statique de la methode.
    */
   public String getBOMethodDesc() {
     // boMethodDesc acts as a stack of overrides: the latest overloadBOMethodDesc value wins. An
     // empty list throws ArrayIndexOutOfBoundsException.
     return (String)boMethodDesc.elementAt(boMethodDesc.size()-1);
   }

   /**
    * Pushes a description that hides the previous one until forgetLastBODesc is called.
    */
   public void overloadBOMethodDesc(String p_desc) {
      boMethodDesc.addElement(p_desc);
   }

   /**
    * Pops the latest override and restores the previous description. The list must not be empty,
    * or setSize receives -1.
    */
   public void forgetLastBODesc() {
     boMethodDesc.setSize(boMethodDesc.size()-1);
   }


   /**
    * Retourne les exit a executer avant le BO methode.
    */
   public String[] getBeforeBOMethodExits() {

      // Returns a copy in insertion order, which is the order the exits are added.
      String[] ret= new String[beforeBOMethodExits.size()];

      for(int i=0;i<ret.length;i++) ret[i]= (String)beforeBOMethodExits.elementAt(i);

      return ret;
   }

   public void addBeforeBOMethodExit(String p_name) {
      beforeBOMethodExits.addElement(p_name);
   }


   /**
    * Retourne les exit a executer apres le BO methode.
    */
   public String[] getAfterBOMethodExits() {

      // Returns a copy in insertion order, which is the order the exits are added.
      String[] ret= new String[afterBOMethodExits.size()];

      for(int i=0;i<ret.length;i++) ret[i]= (String)afterBOMethodExits.elementAt(i);

      return ret;
   }

   public void addAfterBOMethodExit(String p_name) {
      afterBOMethodExits.addElement(p_name);
   }

  /**
   * La liste des descriptions du BOMethod.
   */
  protected Vector boMethodDesc = new Vector();

  /**
   * La liste des exits a executer avant le BOMethod.
   */
  protected Vector beforeBOMethodExits = new Vector();

  /**
   * La liste des exits a executer apres le BOMethod.
   */
  protected Vector afterBOMethodExits = new Vector();

}
