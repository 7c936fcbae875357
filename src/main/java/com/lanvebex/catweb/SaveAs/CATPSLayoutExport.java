/*
 * Writes a selection of product-structure leaves to an open stream as a line-based text layout.
 * generateFile brackets everything with generateHeader and generateEndHeader and writes a root
 * assembly whose parent is None. It then walks the selection, sending nodes to generateAssembly,
 * which recurses into their children, and other leaves to generatePart. Each entry carries its own
 * name, its parent's name, the shared fileName field and the same twelve fixed matrix values.
 * generateFile sets fileName, so the two generate methods rely on it having run first.
 */
package com.lanvebex.catweb.SaveAs;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <b>Role</b>: Export ProductStructureData & ProductStructureMetadata to CATPSLayout
 * </p>
 */

public class CATPSLayoutExport implements exportDataIF {

  String file = null;  
  String fileName = null;
  String principal_name = null;
  String directory = null;
  PELeaf[] objects_to_export = null;
  Hashtable real_to_local = null;
  StringBuffer filebuf = null;
  StringBuffer metfilebuf = null;
  Hashtable typeName_to_Type = null ;
  Vector Vuuid = new Vector(0);

  /**
   * Constructor
   */
  public CATPSLayoutExport() {
    typeName_to_Type = new Hashtable();
  }

   public boolean generateFile(FileOutputStream fos, String directory, PELeaf[] objects_to_export, Hashtable real_to_local){
     generateHeader(fos, directory);
     // Every entry's **Filename line reads this field. DataSaveExportManager passes the local file
     // name as directory, so the root's name and its file name come out equal.
     this.fileName = directory;
     try{
       // The root block has no **endassembly line, unlike blocks written by generateAssembly. Its
       // scope closes with the **ENDASM written after the selection.
       fos.write(new String("Assembly\n").getBytes());
       fos.write(new String("**Name\n").getBytes());
       fos.write(new StringBuffer().append(directory).append("\n").toString().getBytes());
       fos.write(new String("**Parent\n").getBytes());
       fos.write(new String("None\n").getBytes());
       fos.write(new String("**Filename\n").getBytes());
       fos.write(new StringBuffer().append(this.fileName).append("\n").toString().getBytes());
       fos.write(new String("**XforMatrix\n").getBytes());
       // Twelve constant values follow, identical for the root, every assembly and every part. No
       // leaf data feeds them.
       fos.write("1.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("1.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("1.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write(new String("**attribs\n").getBytes());
       fos.write(new String("**endattribs\n").getBytes());
     }catch(Exception exp){ exp.printStackTrace();}
     
     // A null or empty selection still yields the header, the root block and the closing lines.
     // Top-level leaves take the root name as their parent.
     if (objects_to_export != null && objects_to_export.length > 0){
       for (int i =0 ; i < objects_to_export.length; i++){
         // Nodes recurse through generateAssembly; anything else is written as a single part
         // entry.
         if (objects_to_export[i] instanceof PENode) 
           generateAssembly((PENode)objects_to_export[i], real_to_local, fos, directory);
         else
           generatePart(objects_to_export[i], real_to_local, fos, directory);
       }
     }
     try{

       // The closing marker repeats the root name so that it pairs with the opening block.
       fos.write(new String("**ENDASM\n").getBytes());
       fos.write(new StringBuffer().append(directory).append("\n").toString().getBytes());
       
     }catch(Exception e){e.printStackTrace();}
     
    generateEndHeader(fos);
    // Returns true whatever happened, since write exceptions are only printed. The stream is left
    // open, and DataSaveExportManager closes it.
    return true;
   }

  /*
  ** Writes the product structure header
  */
   public void generateHeader(FileOutputStream fos, String directory){

     try {
       // String.getBytes() encodes with the platform default charset, here and in every write
       // below.
       fos.write(new String("Version 1\n").getBytes());
       fos.write(new String("BeginProductStructure\n").getBytes());

     }catch(Exception e){ e.printStackTrace();}
   }

   /*
  ** Writes the end of the product structure
  */
   public void generateEndHeader(FileOutputStream fos){

     try {
       fos.write(new String("EndOfProductStructure\n").getBytes());

     }catch(Exception e){ e.printStackTrace();}
   }
 
  /*
  ** Writes an assembly entry and, recursively, its children
  */
   public void generateAssembly(PENode node, Hashtable real_to_local, FileOutputStream fos, String nameOfParent){
     
     String nameOfAssembly = node.getName();
     // A null or blank name returns before anything is written, so the node's whole subtree is
     // left out of the output.
     if (nameOfAssembly == null){
       System.out.println("Node Name in generateAssembly");
       return;
     }
     if (nameOfAssembly.trim().length() == 0){
       System.out.println("Only White Space Name in generateAssembly");
       return; 
     }

     try{
       
       fos.write(new String("Assembly\n").getBytes());
       fos.write(new String("**Name\n").getBytes());
       fos.write(new StringBuffer().append(nameOfAssembly).append("\n").toString().getBytes());
       fos.write(new String("**Parent\n").getBytes());
       fos.write(new StringBuffer().append(nameOfParent).append("\n").toString().getBytes());
       fos.write(new String("**Filename\n").getBytes());
       fos.write(new StringBuffer().append(this.fileName).append("\n").toString().getBytes());
       fos.write(new String("**XforMatrix\n").getBytes());
       fos.write("1.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("1.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("1.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write(new String("**attribs\n").getBytes());
       fos.write(new String("**endattribs\n").getBytes());
       // This line closes only the header block. The children follow it, and the assembly's scope
       // ends at the **ENDASM written after them.
       fos.write(new String("**endassembly\n").getBytes());

       
     }catch(Exception e){e.printStackTrace();}
     
     PELeaf[] children = node.getChildren();
     // A null children array is reported with a length of 0.
     System.out.println(new StringBuffer().append("Children for ").append(nameOfAssembly).append(" length :").append(children == null ? 0 : children.length).toString());
     // Children name this assembly as their parent. For example, node A holding part P and node B
     // yields A's block, P's block with parent A, then B's block and ENDASM B, then ENDASM A.
     if (children != null && children.length > 0){
       for(int i = 0 ; i < children.length; i++){
	 if (children[i] instanceof PENode)
	   generateAssembly((PENode)children[i],real_to_local, fos, nameOfAssembly);
	 else
	   generatePart(children[i],real_to_local, fos, nameOfAssembly);
       }
     }
     try{
       fos.write(new String("**ENDASM\n").getBytes());
       fos.write(new StringBuffer().append(nameOfAssembly).append("\n").toString().getBytes());
       
     }catch(Exception e){e.printStackTrace();}

   }
 
  /*
  ** Writes a part entry
  */
   public void generatePart(PELeaf leaf, Hashtable real_to_local, FileOutputStream fos, String parentName) {

     // Unlike in generateAssembly, a blank name only prints a message, and the part entry is still
     // written.
     String nameOfPart = leaf.getName();
     if (nameOfPart == null) System.out.println("Node Name in generateAssembly");
     if (nameOfPart.trim().length() == 0)
       System.out.println("Only White Space Name in generateAssembly");

     try {
       
       fos.write(new String("Part\n").getBytes());
       fos.write(new String("**Name\n").getBytes());
       fos.write(new StringBuffer().append(nameOfPart).append("\n").toString().getBytes());
       fos.write(new String("**Parent\n").getBytes());
       fos.write(new StringBuffer().append(parentName).append("\n").toString().getBytes());
       fos.write(new String("**Filename\n").getBytes());
       fos.write(new StringBuffer().append(this.fileName).append("\n").toString().getBytes());
       fos.write(new String("**XforMatrix\n").getBytes());
       fos.write("1.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("1.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("1.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write("0.000000\n".getBytes());
       fos.write(new String("**attribs\n").getBytes());
       fos.write(new String("**endattribs\n").getBytes());
       // Parts have no children, so **endpart alone closes the entry and no ENDASM follows.
       fos.write(new String("**endpart\n").getBytes());
       
     }catch(Exception e){e.printStackTrace();}
   }
}
