/*
 * Sends a highlight command for the selected product-tree leaves, with no parameter besides the
 * leaves themselves. Invoke builds each leaf's chain of ancestors from the root. CreateMessage
 * then assembles a Hashtable with a 64-byte header and one "ASMHILI " command per leaf, each
 * holding a nested node chain that starts at "Products". That Hashtable goes to flush on a
 * CATDMU_WebCommMessage created with this object, and streamData, writeCommand and write serialize
 * it. The message field and the length counters are rewritten on each Invoke, so streaming needs
 * CreateMessage to have run first.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.com.backbone.CATICommunicator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Service d'application DMUV5_Highlight.
 * La commande « Afficher en couleur l'objet/les objets » utilise les paramètres suivants :
 * - « Objets Maquette », qui correspond au nom des objets DMU concernés.
 *
 */
public class DMUV5_Highlight implements InvokeIF,StreamIF {

  /**
   * Propriétes.
   *
   */
  DMUV5Properties dp=null;

    /**
     * Commande.
     *
     */
   Hashtable message = null;
   /**
    * Byte counters: length_message for the header, length_commande for the command being built,
    * and length_all_commande summed over all commands; here a command's "length" is its byte size.
    */
   int length_message=0, length_commande=0, length_all_commande=0, NB_D=0;
   long time_reference = 0;

  public DMUV5_Highlight(InformationObject inf, DMUV5Properties dp)
  {
    this.dp=dp;
  }

/*-------------------------------------------------------------------
                  Méthode pour envoyer les informations à CATIA V5.
--------------------------------------------------------------------*/

  public void Invoke(int modeDMU, String[] name, PELeaf[] lLeaf, Object o)
  {
    DMUV5Driver.trace.println("------> Invoke Method On V5");

    DMUV5Driver.trace.println("-------> BackBone Initialization");
    CATICommunicator com=DMUV5BackBoneManager.getCom();
    DMUV5Driver.trace.println("-------> CATIACommunicator :"+com);
    DMUV5Driver.trace.println("-------> End BackBone Initialization");

    time_reference = System.currentTimeMillis();
    
    // Creation du message
     
    CATDMU_WebCommMessage message = new CATDMU_WebCommMessage(this);

    // Paths come first because CreateCommand looks each leaf's path up in all_path; flush receives
    // the field built by CreateMessage, not the local message object.
    Hashtable all_path=complete_path(lLeaf);
    this.CreateMessage(lLeaf,all_path);
    
    // Envoi du message à l'Applet
    message.flush(this.message); 
    
    DMUV5Driver.trace.println("------> End Invoke Method On V5");
  }

  /*-------------------------------------------------------------------
                  Completion du chemin pour chaque feuille sélectionnee
  --------------------------------------------------------------------*/

   private Hashtable complete_path(PELeaf lLeaf[]) {

     // Keyed by the leaf object, so a duplicated leaf shares one path but still gets its own
     // command.
     Hashtable all_path=new Hashtable();

     // recupération du chemin  (PELeaf[]) associé à la feuille   
     for (int i = 0; i < lLeaf.length; i++) all_path.put(lLeaf[i],this.getPath(lLeaf[i]));

     return all_path;	    
   }
   
   /*
   * Recupération du chemin (PELeaf fils[]) associé à une feuille.
   * Lorsqu'on remonte le chemin on ne s'arrète que sur la racine.
   *
   */
  public PELeaf[] getPath(PELeaf leaf){
    
    Vector vPath = new Vector();
    
    PELeaf next_leaf = leaf;
    // Example: leaf P whose father is Q, with Q having no father, collects [P, Q] and returns [Q,
    // P], root first.
    vPath.addElement(next_leaf);
    next_leaf = next_leaf.getFather();
    
    while (next_leaf != null) {
      vPath.addElement(next_leaf);
      next_leaf = next_leaf.getFather();
    }
    
    PELeaf path[] = new PELeaf[vPath.size()];
    for (int i = 0; i < vPath.size(); i++)
      path[i] = (PELeaf)vPath.elementAt(vPath.size()-1-i);
    
    return path;
  }

    /*--------------------------------------------------------------------
                  Creation du message
    ---------------------------------------------------------------------*/

   	private void CreateMessage(PELeaf[] lLeaf, Hashtable all_path){
   		
   		   // Reset on every call so repeated Invoke calls start from zero.
   		   length_message=0;
   		   length_all_commande=0;
   		   this.message = new Hashtable();
   		      
   		   this.message.put("ApplicationName","CastaToo");
   		   // Header accounting: 8 for the name, 4 and 4 for the two ints, 1 for the flag byte and
   		   // 47 for the filler, 64 bytes in all.
   		   length_message+=8;

   		   this.message.put("MessageRevision","1");
   		   length_message+=4;

   	  	   this.message.put("NbCommands",String.valueOf(lLeaf.length));
   		   length_message+=4;

   		   this.message.put("NTorUnix","1");
   		   length_message++;
   		
   		   // 47 'c' characters written as 47 bytes after the flag byte.
   		   String blank=getString(47).toString();
   		   this.message.put("nothing",blank);
   		   length_message+=47;
             
   		   Vector vCom=new Vector(0);
   		   for (int i=0;i<lLeaf.length;i++){
   				// Commands are numbered from 1 in array order.
   				vCom.addElement(this.CreateCommand(lLeaf[i],i+1,all_path));
   			}

   		   Hashtable [] t= new Hashtable[vCom.size()];

   		   for (int i=0;i<t.length;i++)
   				t[i]=(Hashtable)vCom.elementAt(i);
   		
   		   this.message.put("commands",t);
   		
   		   // Header plus all command byte counts; streamData does not write this entry.
   		   this.message.put("length",String.valueOf(length_message+length_all_commande));
   	}


   	 /*--------------------------------------------------------------------
	                  Creation de la commande 
	 ---------------------------------------------------------------------*/
  			
   	private Hashtable CreateCommand(PELeaf leaf, int Index,Hashtable all_path){
   		
   		
   		length_commande=0;
   		 
   		Hashtable commande=new Hashtable();
   		this.message.put("commande",commande);		
   		// 4 bytes for the command number int and 8 for the type text; "ASMHILI " keeps a trailing
   		// space so that it is 8 characters long.
   		length_commande+=4;

   		commande.put("numero_commande",String.valueOf(Index));
   		length_commande+=8;

   		commande.put("type_commande","ASMHILI ");
   		Hashtable curNode=new Hashtable();
   		commande.put("first_node",curNode);
   		// Each write_node fills the child table returned by the previous call, so the path becomes
   		// one nested chain under "Products", ending in an empty table.
   		Hashtable fils = this.write_first_node(curNode);
   		 
   		PELeaf lLeaf[]=(PELeaf[])all_path.get(leaf);
   		 
   		for (int i=0;i<lLeaf.length;i++) 
   			fils=this.write_node(lLeaf[i], fils);
 
   		// Byte size: 24 for the number, type and "Products" node, plus 4 and the uuid length for
   		// each path node. Example: two nodes with 10-character uuids give 24 + 14 + 14 = 52.
   		commande.put("length",String.valueOf(length_commande));
   		length_all_commande+=length_commande;

   		return commande;
   		 
   	}


  	private char[] getChar(int i){

		char[] result  = new char[4];
		char[] chars = String.valueOf(i).toCharArray();
		
		if(chars.length==4)
			return chars;
		
		int length= (chars.length > 4 ? 4 : chars.length);
		
		for (int j=0;j<length;j++)
			result[j]=chars[j];

  		return result;
	}

   	// Creation d'une chaine de "length" caractères
   	private StringBuffer getString(int length){
   		
   		StringBuffer result = new StringBuffer();
   		for(int i=0;i<length;i++)
   			result.append("c");
   		return result;
   	}

   	private Hashtable write_node(PELeaf leaf,Hashtable curNode){
   		
   		String UUID=leaf.getUuid().toStringInstanceUuid();
   		// String length matches what writeBytes emits, since it writes one byte per char.
   		int UUID_length=UUID.length();

   		length_commande+=4; //uuid_length
   		// Stored as text and parsed back into an int by write.
   		curNode.put("uuid_length",String.valueOf(UUID_length));
   		length_commande+=UUID_length;//uuid
   		curNode.put("uuid",UUID);

   		Hashtable fils=new Hashtable();
   		curNode.put("node_children",fils);
   		return fils;
   		
   	}

   	private Hashtable write_first_node(Hashtable curNode){
   		
   		String UUID="Products";
   		// "Products" has 8 characters, so this node adds 12 to the command size.
   		int UUID_length=UUID.length();
   		
   		length_commande+=4; //uuid_length
   		curNode.put("uuid_length",String.valueOf(UUID_length));
   		length_commande+=UUID_length;//uuid
   		curNode.put("uuid",UUID);
   		
   		Hashtable fils=new Hashtable();
   		curNode.put("node_children",fils);   		
   		return fils;
   		
   	}

  public void unstreamData(DataInputStream dis) {}

   public  void streamData(DataOutputStream dos) {

   	// Same header order as CreateMessage; an IOException ends the output silently.
   	try {
       dos.writeBytes((String)this.message.get("ApplicationName"));	   
       dos.writeInt((new Integer((String)this.message.get("MessageRevision"))).intValue());
       dos.writeInt((new Integer((String)this.message.get("NbCommands"))).intValue());
       // Writes the character '1' as one byte, value 49.
       dos.writeByte((new String("1")).toCharArray()[0]);
       dos.writeBytes((String)this.message.get("nothing"));
       
       Hashtable [] commands=(Hashtable[])this.message.get("commands");
       for (int i=0;i<commands.length;i++){
   	  		
   	  		this.writeCommand(dos,commands[i]);
   	  		
   	  	}
      
   	}
   	catch  (IOException ex) {}
   }


   // Ecriture de la commande
   public void writeCommand(DataOutputStream dos, Hashtable commande){

   	try {

   		   // Per-command layout: int number, 8 bytes of type text, int byte length, then the node
   		   // chain.
   		   dos.writeInt((new Integer((String)commande.get("numero_commande"))).intValue());

   		   dos.writeBytes((String)commande.get("type_commande"));
        
   		   dos.writeInt((new Integer((String)commande.get("length"))).intValue());
   		   this.write(dos,(Hashtable)commande.get("first_node")); // Ecriture de l'arbre 
   		       		       
       }
       catch (IOException ex) {ex.printStackTrace();}

   }
   
       
  public void write(DataOutputStream dos, Hashtable node){
   	
  	try{
   		
  		// Nodes from write_first_node and write_node hold only "uuid_length", "uuid" and
  		// "node_children", so the chain is written uuid by uuid; the empty child that ends it has
  		// no "uuid_length", parsing throws and the catch logs "end write".
  		if (node.get("length_node") != null)
  			dos.writeInt((new Integer((String)node.get("length_node"))).intValue());
   		
  		dos.writeInt((new Integer((String)node.get("uuid_length"))).intValue());
  		dos.writeBytes((String)node.get("uuid"));
  		// Because of the return, the fields below are written only for nodes whose "node_children"
  		// is not a Hashtable.
  		if (node.get("node_children") instanceof Hashtable) {
  			this.write(dos,(Hashtable)node.get("node_children"));
  			return;
  		}
   		
  		dos.writeInt((new Integer((String)node.get("part_number_length"))).intValue());
  		dos.writeBytes((String)node.get("part_number"));
    		
  		dos.writeInt((new Integer((String)node.get("name_length"))).intValue());
  		dos.writeBytes((String)node.get("name"));

  		// Reads the floats as rows of four: the 3x3 block M[0..2], M[4..6], M[8..10] goes first,
  		// then the fourth column M[3], M[7], M[11], each widened to double; the array needs at
  		// least 12 entries.
  		float [] M=(float[])node.get("matrix");
   		
  		dos.writeDouble(M[0]);
  		dos.writeDouble(M[1]);
  		dos.writeDouble(M[2]); 		    		    		
  		dos.writeDouble(M[4]);
  		dos.writeDouble(M[5]);
  		dos.writeDouble(M[6]);
  		dos.writeDouble(M[8]);
  		dos.writeDouble(M[9]);
  		dos.writeDouble(M[10]);
  		dos.writeDouble(M[3]);
  		dos.writeDouble(M[7]);
  		dos.writeDouble(M[11]);
   		
  		// Counts are stored as text and parsed; a missing or non-numeric one throws, and the catch
  		// ends writing with a trace line.
  		int nb_shape_rep=(new Integer((String)node.get("nb_shape_rep"))).intValue();
  		dos.writeInt(nb_shape_rep);
  		for(int i=0;i<nb_shape_rep;i++){
  			dos.writeInt((new Integer((String)node.get("shape_rep_length"))).intValue());
  			dos.writeBytes((String)node.get("shape_rep"));
  		}
   		
  		int nb_fils=(new Integer((String)node.get("nb_fils"))).intValue();
  		dos.writeInt(nb_fils);
    		 
  		Hashtable [] fils=new Hashtable[nb_fils];
    		   			
  		// The array of nb_fils nulls is replaced by "nodes_children" only when there are children,
  		// so a count of 0 writes no child nodes.
  		if(nb_fils>0)
  			fils=(Hashtable[]) node.get("nodes_children");

  		for (int i=0;i<nb_fils;i++){
  			this.write(dos,fils[i]);
  		}
   			
  	}
  	catch(Exception e){
        // Any exception, including the one that ends each chain, is logged as "end write" and
        // swallowed.
        DMUV5Driver.trace.println("end write");
  	}
  }


}
