package com.lanvebex.vpm1.viewer.catlet;

import java.util.Vector;

/**
 * Interface pour le VPM1WebViewerFrame
 * 
 * @see com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerFrame
 *  
 * 
 */
public interface VPM1ViewerIF
{
   /**
    * Active le frame qui contient le com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerFrame.
    * Cette methode fait un Activate sur le Frame java du viewer.
    */  
 
   public void activateViewer();
   
   /**
    * Ajoute les modeles specifies a la viewer courrant (les nodes de l'arbre sont affiches).
    * 
    * @param iLeaves - Vector de com.lanvebex.catweb.databackend.dataType.PELeaf
    */
   public void addModels(Vector iLeaves);
   
   /**
    * Supprime les modeles specifies a la viewer courrant (les nodes de l'arbre sont supprimes).
    * 
    * @param iLeaves - Vector de com.lanvebex.catweb.databackend.dataType.PELeaf
    */
   public void removeModels(Vector iLeaves);
   
   /**
    * Selectione les modeles specifies a la viewer courrant (les nodes selectiones s'illuminent).
    * 
    * @param iLeaves - Vector de com.lanvebex.catweb.databackend.dataType.PELeaf
    */
   public void select (Vector iLeaves);
   
   /**
    * Deselectione les modeles specifies a la viewer courrant (les nodes selectiones deviennent normaux).
    * 
    * @param iLeaves - Vector de com.lanvebex.catweb.databackend.dataType.PELeaf
    */    
   public void unselect (Vector iLeaves);

   /**
    * Cache les modeles specifies a la viewer courrant.
    * 
    * @param iLeaves - Vector de com.lanvebex.catweb.databackend.dataType.PELeaf
    */    
   public void hideModels (Vector iLeaves);

   /**
    * Affiche les modeles specifies a la viewer courrant.
    * 
    * @param iLeaves - Vector de com.lanvebex.catweb.databackend.dataType.PELeaf
    */    
   public void showModels (Vector iLeaves);

   /**
    * Synchronise les modeles dans l'arbre avec ceux de la viewer.
    * 
    * @param iLeaves - Vector de com.lanvebex.catweb.databackend.dataType.PELeaf
    */    
   public void synchronizeModels (Vector iLeaves);

   /**
    * Termine la session de viewer en disposant avec grace le frame viewer.
    *
    */   
   public void close();
}
