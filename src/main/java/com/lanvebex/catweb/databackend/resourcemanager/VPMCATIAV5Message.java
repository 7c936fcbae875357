/*
 * Carries a payload over the backbone message system. On sending, streamData hands the output
 * stream to the BBStreamIF callback given at construction. On receipt, unstreamData reads a
 * leading int into code and leaves the rest of the payload readable through dis. execute and
 * executeSync send to the receiver named by name_snd, or through the unnamed Send overloads when
 * it is null.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;
import com.lanvebex.com.backbone.CATMsgSpecifiers;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Backbone message that streams its content through a {@link BBStreamIF}
 * and is sent via the {@link DataBackBoneManager}.
 */

public class VPMCATIAV5Message extends CATBBMessage implements CATIBBStream {

    /**
     * Writes the outgoing content; when null, streamData writes nothing.
     */
    BBStreamIF recal = null;
    public DataInputStream dis = null;
    /**
     * Stays -1 until unstreamData has read the leading int.
     */
    public int code = -1;
    /**
     * When null, execute and executeSync use the Send overloads that take no receiver name.
     */
    public String name_snd = null;


    public VPMCATIAV5Message() {
        DataBackBoneManager.trace.println("VPMCATIAV5Message constructor ");
    }

    public VPMCATIAV5Message(BBStreamIF recal) {
        DataBackBoneManager.trace.println("VPMCATIAV5Message constructor ");
        this.recal = recal;
    }

    public VPMCATIAV5Message(String name_snd, BBStreamIF recal) {
        DataBackBoneManager.trace.println("VPMCATIAV5Message constructor ");
        this.recal = recal;
        this.name_snd = name_snd;
    }

    public void setMessageSpecifications() {
    }

    public void answerNeeded() {
        setMessageSpecifier(CATMsgSpecifiers.AnswerNeeded);
    }

    public void unstreamData(DataInputStream dis) {
        DataBackBoneManager.trace.println("VPMCATIAV5Message.unstreamData() ");
        try {
            // The version check is a String compareTo, so it is lexicographic: "V5R9" passes
            // because '9' > '8', while "V5R10" fails because '1' < '8'. A null version takes the
            // else branch.
            if ( (DataBackBoneManager.bbprop.getBBimplVersion() != null) &&
                 (DataBackBoneManager.bbprop.getBBimplVersion().compareTo("V5R8SP3") >= 0)) {
                // copy the remaining input into a local buffer before reading from it
                int toto = dis.available();
                System.out.println("available: " + toto);
                // Copies all the bytes the caller's stream reports as available, so this.dis reads
                // from a private buffer afterwards.
                byte[] bf = new byte[toto];
                dis.readFully(bf, 0, bf.length);
                ByteArrayInputStream bais = new ByteArrayInputStream(bf);
                this.dis = new DataInputStream(bais);
                code = this.dis.readInt();
                System.out.println("input bufferized");
              }
              else {
                  // Here later reads through this.dis consume the caller's stream directly.
                  this.dis = dis;
                  code = this.dis.readInt();
              }

          }
          catch (Exception ex) {
              // Any exception is only printed, and code keeps the value it had before.
              ex.printStackTrace();
          }
          DataBackBoneManager.trace.println("code = " + code);

          DataBackBoneManager.trace.println("VPMCATIAV5Message.unstreamData() done (nothing)");
      }


      public void streamData(DataOutputStream dos) {
          DataBackBoneManager.trace.println("VPMCATIAV5Message.streamData() ");
          if (recal != null)
              recal.streamData(dos);
          DataBackBoneManager.trace.println("VPMCATIAV5Message.streamData() done");
      }

      public void execute() {
          DataBackBoneManager.trace.println("VPMCATIAV5Message.execute() ");
          if (name_snd != null)
              DataBackBoneManager.Send(name_snd, this);
          else
              DataBackBoneManager.Send(this);
          DataBackBoneManager.trace.println("VPMCATIAV5Message.execute() done");
      }


      public void executeSync() {
          DataBackBoneManager.trace.println("VPMCATIAV5Message.executeSync() ");
          // The reply is only traced, never returned, and the trace shows "null" when no reply
          // comes back.
          CATBBMessage msg = null;
          if (name_snd != null)
              msg = DataBackBoneManager.SendSync(name_snd, this);
          else
              msg = DataBackBoneManager.SendSync(this);

          DataBackBoneManager.trace.println("call sync, Message de retour :" +
                                            msg);
          // The reply class is traced only when SendSync returned a reply.
          if (msg != null)
              DataBackBoneManager.trace.println("trace: " + msg.getClass().getName());
          DataBackBoneManager.trace.println("VPMCATIAV5Message.execute() done");
      }
  }
