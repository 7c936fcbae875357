/*
 * Captures the path of one selected leaf for the highlight command and writes it to a data stream.
 * The constructor reads everything from the leaves up front: the database name and model identity
 * come from the last leaf, and one PartAsmID comes from each earlier leaf. write then emits the
 * fields in a fixed order, which the receiving side must read in the same order.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.io.DataOutputStream;

/**
 * One selected item of the highlight command (307): the path of the item in the ASM structure,
 * as in ASMdata but without the loading header (drafting, image, lock) and application name.
 */

public class ASMdataForHighlight {

  String database_name = null;

  int depth = 0;
  PartAsmID[] branch = null;

  byte[] model_compid = null;
  String model_table = null;

  /**
   * leaves is the path from the root to the selected leaf; every leaf but the last is a branch
   * level.
   */
  public ASMdataForHighlight(PELeaf[] leaves) {

      CATIAV5Driver.trace.println("ASMdataForHighlight constructor() leaves.length - 1 = "+(leaves.length - 1));

      // leaves must hold at least one element; an empty array throws on this index.
      database_name = CATIAV5Driver.getPELeafDatabaseName(leaves[leaves.length-1]);

      // With 3 leaves, depth is 2: leaves 0 and 1 become branch records, and leaf 2 is the model.
      depth = leaves.length - 1;
      branch = new PartAsmID[depth];
      for (int i=0; i<branch.length; i++) {
          // Each record receives its leaf and its level index, counting from 0 at the root.
          branch[i] = new PartAsmID(leaves[i], i);
      }

      // Both casts assume the leaf's uuid is a CDMAUuid and its type is a PELeaf; otherwise
      // ClassCastException escapes the constructor.
      model_compid = ((CDMAUuid)leaves[leaves.length-1].getUuid()).getCompid();
      model_table = CATIAV5Driver.complete(((PELeaf)leaves[leaves.length-1].getType()).getName(), 18);

      CATIAV5Driver.trace.println("ASMdataForHighlight constructor() done");
  }

  /**
   * Data streaming: 8-char database, depth, one record per branch level, leaf compid, 18-char
   * table.
   */
  public void write(DataOutputStream stream) {

      CATIAV5Driver.trace.println("ASMdataForHighlight.write() ");
      try {
          // The database name goes through complete with width 8 and is then written in 8
          // positions, just as the table name was completed to 18 in the constructor.
          CATIAV5Driver.writeNLSString(stream, CATIAV5Driver.complete(database_name, 8), 8);

          stream.writeInt(depth);
          CATIAV5Driver.trace.println("stream: "+ depth);
          for(int i=0; i<depth; i++)
          {
                  // Exactly depth records follow, so the reader uses the depth just written as its
                  // count.
                  branch[i].write(stream);
          }

          // The compid bytes go out raw with no length prefix, so the reader must already know
          // their length.
          stream.write(model_compid);
          CATIAV5Driver.writeNLSString(stream, model_table, 18);

      } catch (Exception e) {
          // Failures are printed here and not passed on, so the stream may hold only part of the
          // record when write returns.
          e.printStackTrace();
      }
      CATIAV5Driver.trace.println("ASMdataForHighlight.write() done");
  }
}
