/*
 * Backbone message carrying VPM traffic both ways. On receipt, unstreamData copies the whole
 * payload into memory and reads the leading command code, leaving dis at the rest for the
 * manager's workOn; on send, streamData lets an attached BBStreamIF write the body. execute and
 * executeSync route the message through BackBoneLightManager to name_snd, or to the default
 * destination when it is null.
 */
package com.lanvebex.vpm.cv5;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;
import com.lanvebex.com.backbone.CATMsgSpecifiers;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 
 * CATIA message sent to CATIA V5 process over CATBBManager
 */
public class VPMCATIAV5Message extends
        CATBBMessage
    implements CATIBBStream
{
  // recuperer dans le .data provenant d'un streamData
  BBStreamIF recal = null;

  // recuperer dans un unstreamData pour depouillement
  public DataInputStream dis = null;

  /**
   * Stays -1 until unstreamData reads a code, and also when that read fails.
   */
  public int code = -1;

  /**
   * Destination name; null means the manager's default.
   */
  public String name_snd = null;

    /** Creates a message VPMCATIAV5Message */
    public VPMCATIAV5Message()
    {
    BackBoneLightManager.trace.println("VPMCATIAV5Message constructor ");
    }

    /**
     * Used for answers: the wrapped callback writes the reply body.
     */
    public VPMCATIAV5Message(BBStreamIF recal)
    {
    BackBoneLightManager.trace.println("VPMCATIAV5Message constructor ");
    this.recal = recal;
    }

	public VPMCATIAV5Message(String nameTo, BBStreamIF recal)
    {
		BackBoneLightManager.trace.println("VPMCATIAV5Message constructor ");
		this.recal = recal;
		this.name_snd = nameTo;
    }

  /** No specifications to declare */
  public void setMessageSpecifications()
  {}

  /** Marks the message as expecting an answer */
  public void answerNeeded()
  {
    setMessageSpecifier(CATMsgSpecifiers.AnswerNeeded);
  }

  /** Bufferizes the received data and reads the message code */
  public void unstreamData(DataInputStream dis)
  {
    BackBoneLightManager.trace.println("VPMCATIAV5Message.unstreamData() ");
    
    try
    {
      // available() is taken as the full payload size, and the bytes are copied so dis can be read
      // later in workOn apart from the incoming stream.
      int n = dis.available();
      System.out.println("available: "+n);
      byte b[] = new byte[n];

      dis.readFully(b,0,b.length);

      ByteArrayInputStream f = new ByteArrayInputStream(b);

      this.dis = new DataInputStream(f);
      
      // The first 4 bytes are the command code; dis is left at the next int, which workOn reads as
      // the length.
      this.code = this.dis.readInt();
      
      System.out.println("input bufferized");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    BackBoneLightManager.trace.println("code = "+this.code);

    BackBoneLightManager.trace.println("VPMCATIAV5Message.unstreamData() done (nothing)");
  }

  /** Delegates the streaming to the callback, if any */
  public void streamData(DataOutputStream dos)
  {
    BackBoneLightManager.trace.println("VPMCATIAV5Message.streamData() ");
    // With no callback the message goes out with an empty body.
    if ( recal != null )
      recal.streamData(dos);

    BackBoneLightManager.trace.println("VPMCATIAV5Message.streamData() done");
  }

  public void execute() 
  {
    BackBoneLightManager.trace.println("VPMCATIAV5Message.execute() ");
	// No answer is awaited here.
	if ( name_snd != null )
		BackBoneLightManager.Send(name_snd, this);
	else
		BackBoneLightManager.Send( this );
			
	BackBoneLightManager.trace.println("VPMCATIAV5Message.execute() done");
  }
  
	/**
	 * The answer from SendSync is only traced, not returned or stored.
	 */
	public void executeSync() {
		BackBoneLightManager.trace.println("VPMCATIAV5Message.executeSync() ");
		CATBBMessage m = null;
		
		if ( name_snd != null )
			m = BackBoneLightManager.SendSync(name_snd,  this);
		else
			m = BackBoneLightManager.SendSync(this);
		
		BackBoneLightManager.trace.println("call sync, Message de retour :"+m);
		
		if ( m != null )
			BackBoneLightManager.trace.println("trace: "+m.getClass().getName());
				
		BackBoneLightManager.trace.println("VPMCATIAV5Message.execute() done");
	}
}
