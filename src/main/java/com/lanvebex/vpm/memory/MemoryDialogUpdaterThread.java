package com.lanvebex.vpm.memory;

//This class is used to update the client memory size every second
class MemoryDialogUpdaterThread implements Runnable
{

  /**
   * Panel refreshed once per loop pass; the loop stops when the dialog is closed.
   */
  private MemoryTrackerPanel _trackerPanel;
  public MemoryDialogUpdaterThread (MemoryTrackerPanel mtp)
  {
    _trackerPanel = mtp;
  }

  public void run ()
  {
    try
    {
      while (true)
      {
        _trackerPanel.updateClientMemory();
        // The dialog is checked after the sleep, so one extra refresh can run after a close.
        // Thread.sleep is static, so currentThread() has no effect here.
        Thread.currentThread().sleep (1000);
        if (!MemoryTracker.isDialogShowing())
          break;                
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

}
