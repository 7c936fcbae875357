/*
 * Builds and sends a load message that describes one or more documents with their parts, together
 * with the attribute layout of the types involved. Invoke first runs the authentication and
 * property-sending steps. preBuild then collects the PART_LIST and CATIA_MODEL types and every
 * DOC- or ALTERNATE-prefixed type of the "Classic VPM1" source into metadata while summing their
 * encoded size. Last, it executes a message whose streamData writes that metadata and one
 * representation per document. The uuid strings are sliced at fixed character offsets, so each
 * must be long enough for every substring taken from it.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class CATIAV5_SimpleLoad implements BBStreamIF{
  protected static Trace trace = Trace.getInstance("ITV5-CATIAV5Driver-load");

  /**
   * Written, padded to eight characters, right after the fixed application name in streamData.
   */
  String database = null;
  /**
   * Byte size of the type-description block, written just ahead of that block; preBuild resets it
   * to 4 and calculateSize adds to it.
   */
  int description_bloc_size = 0;
  int nb_description = 0;
  /**
   * Holds PEType objects in the order preBuild adds them; streamData writes them in this same
   * order.
   */
  Vector metadata = new Vector(0);
  Hashtable params = null;
  String appobject = null ;
  /**
   * These are parallel arrays indexed by representation: streamData sends docuuids.length
   * representations and reads entry i of each of the other arrays, so each must be at least that
   * long.
   */
  String[] docuuids ;
  String[] partuuids ;
  String[] nicknames ;
  String[] extensions ;

  /**
   * Single-document form, which wraps each value in a one-element array.
   */
  public CATIAV5_SimpleLoad(InformationObject _ioobject, DMUV5Properties io_properties,String database1,String docuuid,String partuuid, String nickname, String extension) {
    docuuids = new String[1]; docuuids[0] = docuuid;
    partuuids = new String[1]; partuuids[0] = partuuid;
    nicknames = new String[1]; nicknames[0] = nickname;
    extensions = new String[1]; extensions[0] = extension;
    database = database1;
  }

  /**
   * Stores the caller's arrays by reference, so writeRepresentation's replacement of a null
   * nickname with "" shows up in the caller's array.
   */
  public CATIAV5_SimpleLoad(InformationObject _ioobject, DMUV5Properties io_properties,String database1,String[] _docuuids,String[] _partuuids, String[] _nicknames,String[] _extensions) {
    docuuids = _docuuids;  
    partuuids = _partuuids; 
    nicknames = _nicknames; 
    extensions = _extensions; 
    database = database1;
  }

  /**
   * preBuild must run before the message executes, because streamData writes the metadata and
   * sizes that preBuild fills in.
   */
  public void Invoke() {
    CATIAV5Driver.trace.println("CATIAV5_SimpleLoad.Invoke() ");
    trace.println("send Password et UserName");
    // Send username & password
    new CATIAV5Authentification().invoke();
    trace.println("Password et UserName sent");
    // Send connection properties
    new CATIAV5SendVPMProperties().invoke();
    CATIAV5Driver.trace.println("Msg 26 sent");
    // Create the load message
    VPMCATIAV5Message mess = new VPMCATIAV5Message(this);
    preBuild();
    mess.execute();
    CATIAV5Driver.trace.println("CATIAV5_SimpleLoad.Invoke() done ");
  }

  public void preBuild() {
    DataDriverManager data = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
    description_bloc_size = 4;
    nb_description = 0;
    trace.println("analysing PART_LIST");
    // Takes the first returned value, so the lookup must yield at least one type or indexing
    // throws ArrayIndexOutOfBoundsException.
    PEType typepart = (PEType)(Object)data.getTypeByUuid("Classic VPM1",new UriUuid("PART_LIST"),null).getReturnValues()[0];
    String[] environments = typepart.getEnvironmentListforthisType();
    description_bloc_size += calculateSize(typepart,environments);
    // Counts environments, not types: a type defined in three environments adds 3 here and is
    // written as three blocks by writeType.
    nb_description += environments.length;
    metadata.addElement(typepart);
    
    UriUuid uuidtypedoc = null;
    PEType typedoc = null;
    
    uuidtypedoc = new UriUuid("CATIA_MODEL");
    trace.println("analysing CATIA_MODEL");
    typedoc = (PEType)(Object)data.getTypeByUuid("Classic VPM1",uuidtypedoc,null).getReturnValues()[0];
    environments = typedoc.getEnvironmentListforthisType();
    description_bloc_size += calculateSize(typedoc,environments);
    nb_description += environments.length;
    metadata.addElement(typedoc);
    
    // Scans every type of the source and keeps only names starting with DOC or ALTERNATE, in the
    // order the lookup returns them.
    PELeaf[] leaves = data.getAllTypeFor("Classic VPM1",null).getReturnValues();
    trace.println("all types length "+leaves.length);
    for (int i=0;i<leaves.length;i++) {
      typedoc = (PEType)(Object)leaves[i];
      trace.println("for PEType "+typedoc.getName());
      if (typedoc.getName().startsWith("DOC")) {
        trace.println("analysing "+typedoc.getName());
        environments = typedoc.getEnvironmentListforthisType();
        description_bloc_size += calculateSize(typedoc,environments);
        nb_description += environments.length;
        metadata.addElement(typedoc);
      } else if (typedoc.getName().startsWith("ALTERNATE")) {
        trace.println("analysing "+typedoc.getName());
        environments = typedoc.getEnvironmentListforthisType();
        description_bloc_size += calculateSize(typedoc,environments);
        nb_description += environments.length;
        metadata.addElement(typedoc);
      }
    }

  }

  /**
   * Maps an attribute name to the name that is sent, or null to skip it. For type DOC1, "TITLE"
   * stays "TITLE", "DOC1.TITLE" becomes "TITLE", and "PART.TITLE" gives null because the type name
   * does not occur in it.
   */
  private static String attr2Name(PEType typedoc,PEAttribute attr) {
    String name = attr.getName();
    if ( name.indexOf('.') < 0 ) {
      return name;
    } else if ( name.indexOf(typedoc.getName()) < 0 ) {
      return null;
    }
    return name.substring(name.indexOf('.')+1);
  }

  /**
   * Adds up, per environment, the same fields writeType emits, so the two methods must change
   * together. An environment with two attributes, one of them dropped by attr2Name, adds 30 + 16 +
   * the NLS lengths of the kept name and its alias.
   */
  private int calculateSize(PEType typedoc,String[] environments) {
    int size = 0;
    for (int i = 0;i<environments.length;i++) {
      size += 8 ; // envName
      size += 18 ; // typeName
      size += 4 ; // length attrs
      PEAttribute[] attrs = typedoc.getAttributes(environments[i]);
      for (int j=0;j<attrs.length;j++) {
        String attr2 = attr2Name(typedoc,attrs[j]);
        if (attr2 != null ) {
          size += 4; // lentgth attr name
          size += CATIAV5Driver.getNLSStringLength(attr2);
          size += 4; // lentgth value name
          size += CATIAV5Driver.getNLSStringLength(attrs[j].getAlias());
          size += 4; // type
          size += 4; // length2
        }
      }
    }
    return size;
  }

  /**
   * Writes the header straight to out and buffers the body, because the total length has to be
   * written before the body.
   */
  public void streamData(DataOutputStream out) {
    trace.println("streamData() start");
    try {
      out.writeInt(new Integer(666)); trace.println("stream: " + new Integer(666).intValue());
      CATIAV5Driver.writeNLSString(out,"N4DAPPLI",8);
      CATIAV5Driver.writeNLSString(out,CATIAV5Driver.complete(database,8),8);      
      trace.println("on interomp le stream pour calcul intermediaire:");
      // The body goes into a memory buffer so that its size is known before anything after the
      // header is written to out.
      ByteArrayOutputStream aos = new ByteArrayOutputStream();
      DataOutputStream aocos = new DataOutputStream(aos);


      aocos.writeInt(description_bloc_size); trace.println("stream: " + description_bloc_size);
      trace.println("boucle sur metadata: "+metadata.size() + " / " + nb_description );
      aocos.writeInt(nb_description);  trace.println("stream: " + nb_description);
      // Each type contributes one block per environment, matching the nb_description count written
      // just above.
      for (int i=0;i<metadata.size();i++) {
        writeType(aocos,(PEType)metadata.elementAt(i));
      }

      // one representation per document
      int nb_rep ;
      // One representation is sent per document uuid; partuuids, nicknames and extensions are read
      // with the same index.
      nb_rep = docuuids.length;
      aocos.writeInt(nb_rep);  trace.println("stream: nb representation " + nb_rep);
      for (int loop=0;loop<nb_rep;loop++) {
        writeRepresentation(aocos,loop);
      }

      aocos.flush();
      trace.println("on reprend le stream avec pour longeur: "+aos.size());
    

      int len3 = aos.size();
    
      // The length written is the body size plus 28; for example, a 1000-byte body gives 1028,
      // followed by a zero int and then the buffered body.
      out.writeInt(len3 + 4 + 8 + 8 + 4 + 4 ); // longeur du stream a deferre
      out.writeInt(0); trace.println("stream: " + (len3 + 4 + 8 + 8 + 4 + 4) );
      trace.println("stream: replace 0"); 

      trace.println("on ecrit ici le morceau de stream manquant");
      trace.println("stream: ........ ");
      aos.writeTo(out) ;

      if (params != null) {
        // ecrire ici params
        trace.println("ajout du bloc des options: a recopier");
      }

      if (appobject != null) {
        // ecrire ici appobject
        trace.println("ajout du bloc des appobjects: a recopier");
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    trace.println("streamData() done");
  }

  /**
   * For each environment, writes the padded environment and type names, the number of kept
   * attributes, and then each kept attribute's name, alias and two ints.
   */
  private void writeType(DataOutputStream out,PEType typedoc) {
      trace.println("writeType() start");
    try {
      String environments[] = typedoc.getEnvironmentListforthisType();
      for (int loop=0;loop<environments.length;loop++) {
        CATIAV5Driver.writeNLSString(out,CATIAV5Driver.complete(environments[loop],8),8);
        CATIAV5Driver.writeNLSString(out,CATIAV5Driver.complete(typedoc.getName(),18),18);
        PEAttribute[] attrs = typedoc.getAttributes(environments[loop]);
        // The count is taken in a first pass because it is written before the entries; the second
        // pass applies the same attr2Name test, so both passes agree.
        int nbattr = 0;
        for (int loop2=0;loop2<attrs.length;loop2++) {
          if (attr2Name(typedoc,attrs[loop2]) != null) nbattr++;
        }
        trace.println("boucle sur les attributs: "+attrs.length + " / " + nbattr );
        out.writeInt(nbattr);                                                trace.println("stream: " + nbattr);
        for (int loop2=0;loop2<attrs.length;loop2++) {
          String attr2 = attr2Name(typedoc,attrs[loop2]);
          if (attr2 != null) {
            CATIAV5Driver.writeNLSStringWithLength(out,attr2);
            CATIAV5Driver.writeNLSStringWithLength(out,attrs[loop2].getAlias());
            out.writeInt(452);                           trace.println("stream: " + 452); // type string forced
            out.writeInt(0);                             trace.println("stream: " + 0);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    trace.println("writeType() done");
  }

  /**
   * Appends a dot and then zeros up to length; for the 19-character default date this gives 20
   * characters plus six zeros, which is 26 in total.
   */
  private String  completeString0(String value,int length) {
    String init = value+".";
    int nblength = length - init.length();
    for (int loop=0;loop<nblength;loop++) {
      init += "0";
    }
    return init;
  }

  /**
   * Writes one document entry: the int 1, the part block, 16 characters taken from offset 50 of
   * the document uuid, the type name from offsets 16 to 34, an extension block for DOC/ALTERNATE
   * types, the date, the nickname, and the ints 4 and 0. The document uuid must be at least 66
   * characters long.
   */
  private void writeRepresentation(DataOutputStream  out, int i) {
    trace.println("\n\n\n >>> >>> >>> >>> >>> >>> writeRepresentation start");
    try {
      out.writeInt(1);
      trace.println("stream: " + 1);
      writePart(out, i);

       // writes CompId
       byteToStringService b_tool = new byteToStringService();
       byte[] compId = b_tool.stringToSeq(docuuids[i].substring(16+34,16+50));
       out.write(compId);
       if (trace.getActive()) {
         trace.print("Doc. Compid = " + compId ); 
         StringBuffer aBuffer = new StringBuffer(" / (");
         for(int loop=0;loop<compId.length;loop++) {
           aBuffer.append(Integer.toHexString(compId[loop]));
           aBuffer.append((loop<compId.length-1) ? "," : ")");
         }
         trace.println(aBuffer.toString());
       }

       // type name
       String type = CATIAV5Driver.complete(docuuids[i].substring(16,34),18); CATIAV5Driver.writeNLSString(out,type,18);
       // The extension block is written only for type names with the same prefixes that preBuild
       // selects.
       if (type.startsWith("DOC") || type.startsWith("ALTERNATE") ) {
         trace.println("for "+type.trim()+" ONLY:");
         String extension = extensions[i];
         // A null extension is sent as an empty string, so the block is always present for these
         // types.
         if (extension == null) extension = "";
         CATIAV5Driver.writeNLSStringWithLength(out,extension);  
         out.writeInt(0);  trace.println("stream: " + 0);

         trace.println("for "+type.trim()+" ONLY end");
       }

       // Date
       Object aDate = null;
       String stringDate = completeString0("0000-00-00-00.00.00",26);
       // writeBytes keeps only the low byte of each char, so the 26-character date takes 26 bytes.
       out.writeBytes(stringDate);  trace.println("stream: " + stringDate);

        // The empty string is stored back into the array, so the array itself is changed.
        if (nicknames[i] == null) nicknames[i] = "";
        CATIAV5Driver.writeNLSStringWithLength(out,nicknames[i]);

        int nb_prop = 4 ;
        out.writeInt(nb_prop);                trace.println("stream: (#attr pris en compte)" + nb_prop);
        trace.println("boucle sur values: "+0);
        out.writeInt(0);               trace.println("stream: " + 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
      trace.println("\n\n\n >>> >>> >>> >>> >>> >>> writeRepresentation done");
  }

  /**
   * Slices the part uuid at fixed offsets: 8 to 16 padded to 8, 16 to 34 padded to 18, 34 to 50
   * for coId, 50 to 66 for compId, and 66 to 82 for the link when the string is at least 82
   * characters long.
   */
  private void writePart(DataOutputStream out,int i) {
    trace.println("\n\n ===================== writePart() start");
    try {
      // writes uuid
      byteToStringService b_tool = new byteToStringService();
      byte[] coId = b_tool.stringToSeq(partuuids[i].substring(16+18,16+34));
      byte[] compId = b_tool.stringToSeq(partuuids[i].substring(16+34,16+50));
      // coId is written before compId, even though compId comes later in the uuid string.
      out.write(coId);
      out.write(compId);
      if (trace.getActive()) {
        trace.print("CompID = " + compId ); 
        StringBuffer aBuffer = new StringBuffer(" / (");
        for(int loop=0;loop<compId.length;loop++) {
          aBuffer.append(Integer.toHexString(compId[loop]));
          aBuffer.append((loop<compId.length-1) ? "," : ")");
        }
        trace.println(aBuffer.toString());

        trace.print("CoID = " + coId ); 
        aBuffer = new StringBuffer(" / (");
        for(int loop=0;loop<coId.length;loop++) {
          aBuffer.append(Integer.toHexString(coId[loop]));
          aBuffer.append((loop<coId.length-1) ? "," : ")");
        }
        trace.println(aBuffer.toString());
      }


      CATIAV5Driver.writeNLSString(out,CATIAV5Driver.complete(partuuids[i].substring(8,16),8),8);
      CATIAV5Driver.writeNLSString(out,CATIAV5Driver.complete(partuuids[i].substring(16,34),18),18);

      // This default link value is sent whenever the part uuid is shorter than 82 characters.
      byte[] cLink = b_tool.stringToSeq("2020202020202020");
      // optional link id stored after the part uuid
      if (partuuids[i].length() >= 82) {
        cLink = b_tool.stringToSeq(partuuids[i].substring(66,82));
      }
      out.write(cLink);
      if (trace.getActive()) {
        trace.print("CLink = " + cLink ); 
        StringBuffer aBuffer = new StringBuffer(" / (");
        for(int loop=0;loop<cLink.length;loop++) {
          aBuffer.append(Integer.toHexString(cLink[loop]));
          aBuffer.append((loop<cLink.length-1) ? "," : ")");
        }
        trace.println(aBuffer.toString());
      }

      // Has ones at indices 0, 4 and 8 and zeros elsewhere, which is a 3x3 identity in the first
      // nine entries followed by three zeros, written as twelve doubles.
      double[] matrix = new double[12];
      matrix[0] = 1;matrix[1] = 0;matrix[2] = 0;matrix[3] = 0;
      matrix[4] = 1;matrix[5] = 0;matrix[6] = 0;matrix[7] = 0;
      matrix[8] = 1;matrix[9] = 0;matrix[10] = 0;matrix[11] = 0;
      trace.println("writeMatrix() using ID matrix for part");
      for (int i1=0;i1<matrix.length;i1++) {
        out.writeDouble(matrix[i1]);  trace.println("stream: " + matrix[i1]);
      }

      // Writes a zero property count, followed by the ints 4 and 0.
      int nb_prop = 0 ; 
      out.writeInt(nb_prop);                trace.println("stream: " + nb_prop);
      trace.println("boucle sur values: "+0);

      out.writeInt(4);               trace.println("stream: (#nb attr pas pris en compte)" + 4);
      out.writeInt(0);               trace.println("stream: " + 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    trace.println(" ===================== writePart() done");
  }

}
