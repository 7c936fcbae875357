/*
 * Carries a backbone message in both directions. For an incoming message, the backbone calls
 * unstreamData, which keeps the payload stream and reads the leading int code for
 * DataBackBoneManager.workOn. For an outgoing message, streamData hands the writing to the
 * BBStreamIF given at construction. execute and executeSync send the message through
 * DataBackBoneManager to name_snd when it is set, and otherwise to the default target.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;
import com.lanvebex.com.backbone.CATMsgSpecifiers;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Request coming from the WEB
 */
public class VPM3DLiveMessage extends CATBBMessage implements CATIBBStream {

 /**
  * Writer of the outgoing payload; when it is null, streamData writes nothing.
  */
 BBStreamIF recal = null;
 /**
  * Filled by unstreamData and read by workOn: the stream is positioned just after the code.
  */
 public DataInputStream dis = null;
 public int code = -1;
 /**
  * When set, replaces the default target in execute and executeSync.
  */
 public String name_snd = null;

 public VPM3DLiveMessage() {
  DataBackBoneManager.trace.println("VPM3DLiveMessage constructor ");
 }

 public VPM3DLiveMessage(BBStreamIF recal) {
  DataBackBoneManager.trace.println("VPM3DLiveMessage constructor ");
  this.recal = recal;
 }

 public VPM3DLiveMessage(String name_snd,BBStreamIF recal) {
  DataBackBoneManager.trace.println("VPM3DLiveMessage constructor ");
  this.recal = recal;
  this.name_snd = name_snd;
 }

 public void setMessageSpecifications(){ }

 public void answerNeeded() {
   // Marks the message as expecting an answer from its receiver.
   setMessageSpecifier(CATMsgSpecifiers.AnswerNeeded);
 }

 public void unstreamData(DataInputStream dis)
 {
   DataBackBoneManager.trace.println("VPM3DLiveMessage.unstreamData() ");
   try{
     // The version string is compared lexicographically with compareTo. At or above the threshold,
     // all currently available bytes are copied into memory and read from there; otherwise the
     // backbone's own stream is kept. In both cases the first int is taken as the code, which
     // leaves the size and payload for workOn.
     if ((DataBackBoneManager.bbprop.getBBimplVersion() != null) &&
         (DataBackBoneManager.bbprop.getBBimplVersion().compareTo("V5R8SP3") >= 0)) {
         int i = dis.available();
         System.out.println("available: " + i);
         byte[] bArr = new byte[i];
         dis.readFully (bArr, 0, bArr.length);
         ByteArrayInputStream in = new ByteArrayInputStream (bArr);
         this.dis =  new DataInputStream (in);
         code = this.dis.readInt();
         System.out.println("input bufferized");
     }
     else {
         this.dis = dis;
         code = this.dis.readInt();
     }
   }
   catch(Exception e){
       e.printStackTrace();
   }
   DataBackBoneManager.trace.println("code = "+code);
   DataBackBoneManager.trace.println("VPM3DLiveMessage.unstreamData() done (nothing)");
 }

 public void streamData(DataOutputStream dos) {
  DataBackBoneManager.trace.println("VPM3DLiveMessage.streamData() ");
  if(recal!=null) recal.streamData(dos);
  DataBackBoneManager.trace.println("VPM3DLiveMessage.streamData() done");
 }

 public void execute(){
  DataBackBoneManager.trace.println("VPM3DLiveMessage.execute() ");
  if(name_snd!=null) {
   DataBackBoneManager.Send(name_snd,this);
  } else {
   DataBackBoneManager.Send(this);
  }
  DataBackBoneManager.trace.println("VPM3DLiveMessage.execute() done");
 }

 public void executeSync(){
  DataBackBoneManager.trace.println("VPM3DLiveMessage.executeSync() ");
  CATBBMessage cmd = null;
  if(name_snd!=null) {
   // The reply is only traced here and is not returned to the caller.
   cmd = DataBackBoneManager.SendSync(name_snd,this);
  } else {
   cmd = DataBackBoneManager.SendSync(this);
  }
  DataBackBoneManager.trace.println("call sync, Message de retour :"+cmd);
  // The reply class is traced only when SendSync returned a reply; it returns null, for example
  // when there is no connection.
  if(cmd!=null) DataBackBoneManager.trace.println("trace: "+cmd.getClass().getName());
  DataBackBoneManager.trace.println("VPM3DLiveMessage.execute() done");
 }
}
