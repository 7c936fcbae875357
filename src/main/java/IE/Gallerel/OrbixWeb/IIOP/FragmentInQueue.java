package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.CancelRequest;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;

public class FragmentInQueue
/*
 * a queue of incoming fragments read by a coder
 */
{
 private boolean _cancelled = false;
 public int _req_id;

  InFragment m_first;               // receive queue

  boolean _moreIncoming;

  public FragmentInQueue()
  { m_first = null;
    _moreIncoming = true;
  }

  /**
   * Blocks until a fragment arrives, the stream ends or the request is cancelled; cancel wins over
   * queued data.
   */
  public synchronized void getIncomingFragment(CDRcoder coder)
  // called by the reader to load the next fragment into the coder
  { while (!_cancelled && _moreIncoming && m_first == null)
      try { wait(); } // wait for a buffer; notified upon arrival in putIncomingFragment()
    catch (InterruptedException e) {};
  if(_cancelled)
    throw new CancelRequest();
  // The stream ended with nothing left to read, so the caller asked for more data than was sent.
  if(m_first == null && !_moreIncoming)
    throw new BAD_OPERATION(ErrorMsgs.getMessage(12242,null), 12242,CompletionStatus.COMPLETED_NO);
    coder.buffer(m_first.buffer);
    coder.length(m_first.buffer.length);
    coder.setCoderSex(m_first.byte_sex);
    m_first=m_first.next;
  }

  public synchronized void putIncomingFragment(byte buf[],
                                                 boolean moreFragments,
                                                 byte byteSex)
  // append an InFragment buffer to the queue
  { if (!_moreIncoming)
      throw new BAD_OPERATION();
    InFragment f = new InFragment(buf, byteSex);
    if( m_first == null ) m_first = f;
    else
    { InFragment f2 = m_first;
      while( f2.next != null ) f2 = f2.next;
      f2.next = f;
    }                 // new fragment is on the queue, so ...
    // The flag of the latest fragment decides whether readers may wait for more.
    _moreIncoming = moreFragments;
    notifyAll();      // notify the waiting readers
  }

  public synchronized void cancelRequest()
  { _cancelled = true;
    // Cancelling drops queued fragments so no reader consumes them after the cancel.
    m_first = null;
    notifyAll();      // notify the waiting readers
  }

  public synchronized void noMoreFragments()
  { _moreIncoming = false;
    notifyAll();      // notify the waiting reader
  }

  protected boolean moreFragments(){
    if(m_first == null && !_moreIncoming)
      return false;
    else
      return true;
  }
}
