/*
 * Carries a backbone message whose outgoing payload is written by the BBStreamIF callback and
 * whose incoming payload is buffered in memory, with its leading int read into code. execute sends
 * it without waiting and executeSync sends it and waits for a reply, both through
 * BackBonePicsManager, to name_snd when one is set.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;
import com.lanvebex.com.backbone.CATMsgSpecifiers;
import com.lanvebex.vpm.cv5.BBStreamIF;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Class defining a BackBonePicsManager API message.
 */
public class VPMCATIAV5Message extends CATBBMessage implements
        CATIBBStream {
    /**
     * When null, streamData writes no payload bytes.
     */
    BBStreamIF recal = null;

    public DataInputStream dis = null;

    public int code = -1;

    public String name_snd = null;

    public VPMCATIAV5Message() {
    }

    public VPMCATIAV5Message(BBStreamIF reser) {
        recal = reser;
    }

    public VPMCATIAV5Message(String nam, BBStreamIF reser) {
        recal = reser;
        name_snd = nam;
    }

    public void setMessageSpecifications() {
    }

    public void answerNeeded() {
        setMessageSpecifier(CATMsgSpecifiers.AnswerNeeded);
    }

    /**
     * On any read failure the stack trace is printed and code keeps its prior value, which is -1
     * on a new instance.
     */
    public void unstreamData(DataInputStream instream) {
        System.out.println("Pics VPMCATIAV5Message.unstreamData() ");
        try {
            // The byte count reported as available at call time is taken as the whole payload.
            int oklen = instream.available();
            System.out.println("available: " + oklen);
            byte[] buffer = new byte[oklen];
            instream.readFully(buffer, 0, buffer.length);

            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            // dis stays open for callers to read the bytes after code.
            dis = new DataInputStream(bais);

            code = dis.readInt();
            System.out.println("input bufferized");
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("code = " + code);
        System.out.println("Pics VPMCATIAV5Message.unstreamData() done (nothing)");
    }

    public void streamData(DataOutputStream outstream) {
        System.out.println("Pics VPMCATIAV5Message.streamData() ");
        if (recal != null) {
            recal.streamData(outstream);
        }
        System.out.println("Pics VPMCATIAV5Message.streamData() done");
    }

    public void execute() {
        System.out.println("Pics VPMCATIAV5Message.execute() ");
        // A set name_snd selects the addressed Send overload; otherwise the unaddressed one is
        // used.
        if (name_snd != null) {
            BackBonePicsManager.Send(name_snd, this);
        } else {
            BackBonePicsManager.Send(this);
        }
        System.out.println("Pics VPMCATIAV5Message.execute() done");
    }

    public void executeSync() {
        System.out.println("Pics VPMCATIAV5Message.executeSync() ");
        CATBBMessage res_mess;
        if (name_snd != null) {
            res_mess = BackBonePicsManager.SendSync(name_snd, this);
        } else {
            res_mess = BackBonePicsManager.SendSync(this);
        }
        // The reply is only logged and is not stored or returned.
        System.out.println("call sync, Message de retour :" + res_mess);
        if (res_mess != null)
            System.out.println("trace: " + res_mess.getClass().getName());

        System.out.println("Pics VPMCATIAV5Message.execute() done");
    }

}
