/*
 * Receiver that records whether the bus reported an application as declared: -1 means no reply
 * yet, CATBBNoAnswer gives 0 and CATBB_IsDeclared gives 1, and each reception wakes a thread
 * blocked in Wait.
 */
package com.lanvebex.com.backbone;

class CATBBFindAppRcv implements CATIMessageReceiver
{
  private int 	      		_IsDeclared=-1;

  CATBBFindAppRcv()
  {
	_IsDeclared=-1;
  }

  void Reset()
  {
	_IsDeclared = -1;
  }

  public int Reception(CATBBMessage msg)
  {
    System.out.println("Message recu  : "+msg._MessageClass);
    if (msg._MessageClass.equals("CATBBNoAnswer")) {
	_IsDeclared=0;
    }
    else
	if (msg._MessageClass.equals("CATBB_IsDeclared")) 
	{
        	_IsDeclared=1;
    	}
	// notify wakes only a thread already inside Wait; a reply that arrives earlier still sets the
	// status, and Wait then returns at its timeout.
	UnlockWait();
	return 0;
  }

  public int GetAppStatus()
  {
    return _IsDeclared;
  }

  public synchronized void Wait(long timeout)
	{
	try
		{
		wait(timeout);
		}
	catch (InterruptedException IntExc)
		{
		}
	}

  public synchronized void UnlockWait()
	{
	notify();
	}
}
