/*
 * A model that forwards each query (document list, master document table, product explorer value,
 * selected leaves, element types by name, selected documents) to the DriverServicesIF given at
 * construction. It keeps no state of its own beyond that reference, so the interface passed in
 * must be non-null before any getter is called. CommandManager hands this model to every command
 * it wires.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;

public class DriverServicesModel extends Model {

   DriverServicesIF DriverInterface = null;
   public DriverServicesModel(String name, String description, DriverServicesIF driverInterface) 
	   {
	       super(name,description);
	       DriverInterface = driverInterface;
	   } 


   public Document[] getListOfDocuments() {
       return DriverInterface.getListOfDocuments();
   }

   public Hashtable getMasterDocument() {
       return DriverInterface.getMasterDocument();
   }

   public int getProductExplorer() {
       int toto=0;

       return DriverInterface.getProductExplorer();
   }
   
   public PELeaf[] getSelection() {
       return DriverInterface.getSelection();
   }
   
   public PEType getPETypeByName(String name) {
       return DriverInterface.getPETypeByName(name);
   }

   public Document[] getDocumentSelection() {
       return DriverInterface.getDocumentSelection();
   }
}
