/*
 * Holds the header fields of an ASM file, built from a path of leaves, and writes them in a fixed
 * binary order. The last leaf is the part and supplies the database name, compid and table name;
 * each earlier leaf becomes a PartAsmID tagged with its level. write emits three ints, an 8-wide
 * database name, the depth and branch entries, the compid bytes, an 18-wide table name and an
 * 8-wide application name.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.io.DataOutputStream;

/**
 * Cette classe represente les donnees structurees (le repertoire partiel)
 * du fichier ASM
 */

public class ASMdata {

  int drafting = 0;
  int image = 0;
  int LockPassiveModel = 0;
  String database_name = null;

  int depth = 0;
  PartAsmID[] branch = null;

  byte[] model_compid = null;
  String model_table = null;
  String application_name = null;

  /**
   * leaves must be non-empty. For example, three leaves give depth 2, branch entries from
   * leaves[0] and leaves[1], and leaves[2] as the part. One leaf gives depth 0 and an empty
   * branch.
   */
  public ASMdata(PELeaf[] leaves) {

      CATIAV5Driver.trace.println("ASMdata constructor() leaves.length - 1 = "+(leaves.length - 1));

      // Name of the database
      database_name = CATIAV5Driver.getPELeafDatabaseName(leaves[leaves.length-1]);
      CATIAV5Driver.trace.println("ASMdata constructor() database= "+ database_name);

      // Branch (one PartAsmID per level above the leaf)
      depth = leaves.length - 1;
      branch = new PartAsmID[depth];

      for (int i=0; i<branch.length; i++) {
          branch[i] = new PartAsmID(leaves[i], i);
      }

      // Leaf (PART)
      model_compid = ((CDMAUuid)leaves[leaves.length-1].getUuid()).getCompid();
      // The table name is padded to 18, the same width write passes when streaming it.
      model_table = CATIAV5Driver.complete(((PELeaf)leaves[leaves.length-1].getType()).getName(), 18);

      // Application name
      application_name = "12345678";

      CATIAV5Driver.trace.println("ASMdata constructor() done");
  }

  /**
   * Data streaming
   */
  public void write(DataOutputStream stream) {

      CATIAV5Driver.trace.println("ASMdata.write() ");

      // Writes the ASM file header
      try {

          stream.writeInt(drafting);
          stream.writeInt(image);
          stream.writeInt(LockPassiveModel);

          CATIAV5Driver.trace.println("stream: "+ drafting );
          CATIAV5Driver.trace.println("stream: "+ image );
          CATIAV5Driver.trace.println("stream: "+ LockPassiveModel );

          // Database name
          CATIAV5Driver.writeNLSString(stream, CATIAV5Driver.complete(database_name, 8), 8);

          // Branch
          stream.writeInt(depth);
          CATIAV5Driver.trace.println("stream: "+ depth);

          CATIAV5Driver.trace.println("on boucle sur depth: "+ depth);
          // depth always equals branch.length, because the constructor sizes branch from depth.
          for(int i=0; i<depth; i++)
          {
                  branch[i].write(stream);
          }

          // Leaf
          stream.write(model_compid);
          CATIAV5Driver.trace.println("stream: "+ model_compid);
          CATIAV5Driver.writeNLSString(stream, model_table, 18);

          // Application name
          CATIAV5Driver.writeNLSString(stream, application_name, 8);

      } catch (Exception e) {
          // An IOException is only printed, so the stream may hold a partly written header.
          e.printStackTrace();
      }

      CATIAV5Driver.trace.println("ASMdata.write() done");

  }
}
