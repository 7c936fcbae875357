/*
 * Queues incoming remote requests in three static FIFO lists (commit, high priority and standard)
 * and hands them to VSDispatcher worker threads in that order. inRequestPreMarshal classifies each
 * request by its operation name and passes it to insertAtTail. insertAtTail appends the request,
 * may add a worker when none is idle, and wakes waiting threads. Each worker calls removeHead,
 * which blocks on this object's monitor until there is a request it may take or until it must
 * stop. Workers of priority 0 serve only the commit list, while all others serve every list. The
 * lists and both thread counters are static, while _nvPCount belongs to one instance.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import IE.Gallerel.OrbixWeb.Features.ThreadFilter;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.util.Vector;

import org.omg.CORBA.Request;

public class VSThreadFilter extends ThreadFilter
{
/*-----------*/
/* Variables */
/*-----------*/
   private VSComImpl m_VSComImpl = null;  
   /**
    * Requests from sendCommitBuffer; every worker serves these first, and priority-0 workers serve
    * only these.
    */
   public static Vector m_CommitRequestList  = new Vector();
   /**
    * Requests from sendHPBuffer, served after the commit list.
    */
   public static Vector m_HPRequestList      = new Vector();
   /**
    * Requests for every other named operation, served last.
    */
   public static Vector m_StdRequestList     = new Vector();
   /**
    * Number of non-commit workers blocked in removeHead. insertAtTail reads it to decide whether
    * the pool must grow, and priority-0 workers do not add to it while they wait.
    */
   private static int m_WaitingThreads       = 0;
   /**
    * Written only by increaseCurrentThreadsNumber and decreaseCurrentThreadsNumber, which keep it
    * at zero or above. insertAtTail compares it with m_MAXThreadNumber before adding a thread.
    */
   private static int m_CurrentThreadsNumber = 0; 
   /**
    * Counts insertions that found no idle worker, cycling up to 100 and back to 0, so console
    * warnings are limited to one per hundred shortages.
    */
   private int _nvPCount = 0;

/*----------------*/
/* Public methods */
/*----------------*/

/* ======================================================================*/
/* =============================== Constructor ==========================*/
/* ======================================================================*/
  /* =============================================================
   * VSThreadFilter
   * -------------------------------------------------------------
   */
   public VSThreadFilter(VSComImpl iVSComImpl) 
   {
      VaultTrace.beginMethod("VSThreadFilter::VSThreadFilter");

      m_VSComImpl = iVSComImpl;

      VaultTrace.endMethod("VSThreadFilter::VSThreadFilter.");
   }  

  /* =============================================================
   * inRequestPreMarshal
   * -------------------------------------------------------------
   */
   public boolean inRequestPreMarshal(Request iIncommingRequest)
   {
      VaultTrace.beginMethod("VSThreadFilter::inRequestPreMarshal(Request): <"+
                               VaultTrace.getStringTimestamp()+">");

      String   operationName = null;
      int      msgLength     = 0; 
      // Standard priority is the default; only the two operation names below raise it, to 1 for
      // sendHPBuffer and to 0 for sendCommitBuffer.
      int      priority      = 2;
      try 
      {
         if ( null != iIncommingRequest )
         {
            // Reading the operation name and the message length needs the ORB's own Request
            // subtype; if the cast fails, the empty catch below discards the error.
            operationName = ((IE.Gallerel.OrbixWeb.CORBA.Request)iIncommingRequest).operation();
            msgLength = ((IE.Gallerel.OrbixWeb.CORBA.Request)iIncommingRequest).getMessageLength();
            VaultTrace.println("  IncommingRequest          : <"+ iIncommingRequest +">");
            VaultTrace.println("  Request buffer size       : <"+ msgLength +">");

            // A request without an operation name is not queued.
            if ( null != operationName )
            {
               if ( true == operationName.equals("sendCommitBuffer"))
               {
                  priority = 0;
               }
               if ( true == operationName.equals("sendHPBuffer"))
               {
                  priority = 1;
               }
               insertAtTail(iIncommingRequest, priority);
            }
         }
         else
         {
            VaultTrace.println("ERROR: iIncommingRequest is null!!!");
         }
      }
      catch (Throwable e )
      {
      }

      VaultTrace.endMethod("VSThreadFilter::inRequestPreMarshal(Request)");

      // false is returned whether or not the request was queued and whether or not an error was
      // caught.
      return false;

   }

  /* =============================================================
   * inRequestPostMarshal
   * -------------------------------------------------------------
   */
   public boolean inRequestPostMarshal(Request iIncommingRequest)
   {
      VaultTrace.beginMethod("VSThreadFilter::inRequestPostMarshal(Request): <"+
                           VaultTrace.getStringTimestamp()+">");
      // Always true; no queue handling takes place after unmarshalling.
      boolean pvReturn = true;
      VaultTrace.endMethod("VSThreadFilter::inRequestPostMarshal(Request)");
      return (pvReturn);
   }

  /* =============================================================
   * removeHead
   * -------------------------------------------------------------
   */
   public synchronized Request removeHead(int iThreadPriority)
   {
      // Must run on a VSDispatcher thread, because the current thread is cast to VSDispatcher to
      // read its stop flag; iThreadPriority 0 marks a commit-only worker. Returns the next
      // request, or null when this dispatcher is stopping, the continue flag is off, or a
      // commit-only worker finds nothing.
      VaultTrace.beginMethod("VSThreadFilter::removeHead");
      IE.Gallerel.OrbixWeb.CORBA.Request pvRequest = null;
      int pvCList = -1;
      int pvHPList = -1; 
      int pvStdList = -1;
      try
      {
         // Sizes are read under the lock and re-read only after each wait, so the choice below
         // works on these snapshots.
         pvCList = m_CommitRequestList.size();
         pvHPList = m_HPRequestList.size();
         pvStdList = m_StdRequestList.size();

         if ( 0 != pvCList )
         {
            VaultTrace.println("  CommitRequest list size: <"+ pvCList +">");
         }
         if ( 0 != pvHPList )
         {
            VaultTrace.println("  HPRequest     list size: <"+ pvHPList +">");
         }
         if ( 0 != pvStdList )
         {
            VaultTrace.println("  StdRequest    list size: <"+ pvStdList +">");
         }
         // Commit Thread
         // =============
         {
            if ( 0 == iThreadPriority )
            {
               // wait releases this object's monitor until a notify from insertAtTail or
               // notifyAllThreads; the size is re-read because waking up does not prove that a
               // commit request is present.
               while( (0 >= pvCList) && (true == VSDispatcher.getContinueFlag()) && (false == ((VSDispatcher)Thread.currentThread()).getStopFlag()))
               {
                  try 
                  {
                     VaultTrace.println("  Thread <"+ Thread.currentThread().getName() +"> will wait for commit request ...");
                     this.wait();
                  } 
                  catch ( InterruptedException e ) 
                  {
                     VaultTrace.println("Exception: <InterruptedException>.");
                  }
                  pvCList = m_CommitRequestList.size();
                  VaultTrace.println("CommitRequest list size: <"+ pvCList +">");
               }
            }
            // other Thread
            // ============
            else
            {
               int nvThreadPoolSize = -1;
               while( (0 >= pvCList) && (0 >= pvHPList) && (0 >= pvStdList) && (true == VSDispatcher.getContinueFlag()) && (false == ((VSDispatcher)Thread.currentThread()).getStopFlag()))
               {

                  // Shrinking works as follows: when m_ThreadNumber is positive and below the pool
                  // size, the idle thread holding the last index stops itself and leaves the list.
                  // With m_ThreadNumber 4 and threads 0 to 5, thread 5 stops and the list drops to
                  // five entries. Thread 4 stops on its next pass through this loop, and the list
                  // reaches four.
                  nvThreadPoolSize = VaultServerMain._VaultServerMain.m_VSDispatcherList.size();
                  // Tuning
                  // ======
                  if (( VaultServerMain._VaultServerMain.m_ThreadNumber < nvThreadPoolSize ) && ( VaultServerMain._VaultServerMain.m_ThreadNumber > 0 ))
                  {
                     {
                        // Stop last Thread
                        if ( ((VSDispatcher)Thread.currentThread())._nvIndex == (nvThreadPoolSize -1) )
                        {
                           ((VSDispatcher)Thread.currentThread()).setStopFlagOn();
                           // Removal is by position; only the index test above ties that position
                           // to this thread.
                           VaultServerMain._VaultServerMain.m_VSDispatcherList.removeElementAt(nvThreadPoolSize -1);
                           VaultTrace.println("Stopping Thread: <"+ Thread.currentThread().getName() +">.");
                           // Wakes every waiter so the others re-check their flags and the now
                           // smaller pool size.
                           VaultServerMain._VaultServerMain.m_VSThreadFilter.notifyAllThreads();
                           VaultTrace.println("Waiting working thread: " + getWaitingThreadsNumber());
                        }
                     }
                  }

                  // A thread that has just stopped skips the wait, leaves the loop on its stop
                  // flag and gets null below.
                  if ( false == ((VSDispatcher)Thread.currentThread()).getStopFlag())
                  {
                     try 
                     {
                        VaultTrace.println("  Thread <"+ Thread.currentThread().getName() +"> will wait for request ...");
                        // The counter goes up before the wait and down after it, so insertAtTail
                        // can see how many workers are idle.
                        increaseWaitingThreadsNumber();
                        this.wait();
                        decreaseWaitingThreadsNumber();
                     } 
                     catch ( InterruptedException e ) 
                     {
                     VaultTrace.println("Exception: <InterruptedException>.");
                     }
                     pvCList = m_CommitRequestList.size();
                     pvHPList = m_HPRequestList.size();
                     pvStdList = m_StdRequestList.size();
                     if ( 0 != pvCList )
                     {
                        VaultTrace.println("CommitRequest list size: <"+ pvCList +">");
                     }
                     if ( 0 != pvHPList )
                     {
                        VaultTrace.println("HPRequest     list size: <"+ pvHPList +">");
                     }
                     if ( 0 != pvStdList )
                     {
                        VaultTrace.println("StdRequest    list size: <"+ pvStdList +">");
                     }
                  }
               }
            }
         }

         // Checked after the loops because they also end when a flag changes; a worker that is
         // stopping or shut down gets null even if requests are queued.
         if ( (false == VSDispatcher.getContinueFlag()) || (true == ((VSDispatcher)Thread.currentThread()).getStopFlag()))
         {
            return (null);
         }

         // extract commit list in priority
         if (0 < pvCList )
         {
            try
            {
               pvRequest = (IE.Gallerel.OrbixWeb.CORBA.Request)m_CommitRequestList.firstElement();
            }
            catch (java.util.NoSuchElementException e)
            {
               VaultTrace.println("Element does not exist [CommitRequestList.firstElement]");
               VaultTrace.println("ERROR: " + e.toString());
               // A failure to read or remove the head of a list ends the whole process with status
               // 1.
               System.exit(1);
            }
            try
            {
               m_CommitRequestList.removeElementAt(0);
               VaultTrace.println("  INFO: one element in commit request queue removed.");
               return (pvRequest);
            }
            catch (java.lang.ArrayIndexOutOfBoundsException e)
            {
               VaultTrace.println("Element does not exist [CommitRequestList.removeElement(1)]");
               VaultTrace.println("ERROR: " + e.toString());
               System.exit(1);
               return (pvRequest);
            }
         }
         else if ( 0 == iThreadPriority )
         {
            // A commit-only worker never takes high-priority or standard requests.
            return (null);
         }


         // extract high priority request list
         if (0 < pvHPList )
         {
            // High-priority requests go before any standard one; the standard branch runs only
            // when the high-priority snapshot was empty.
            try
            {
               pvRequest = (IE.Gallerel.OrbixWeb.CORBA.Request)m_HPRequestList.firstElement();
            }
            catch (java.util.NoSuchElementException e)
            {
               VaultTrace.println("Element does not exist [HighPriorityRequestList.firstElement]");
               VaultTrace.println("ERROR: " + e.toString());
               System.exit(1);
            }
            try
            {
               m_HPRequestList.removeElementAt(0);
               VaultTrace.println("  INFO: one element in high priority request queue removed.");
               return (pvRequest);
            }
            catch (java.lang.ArrayIndexOutOfBoundsException e)
            {
               VaultTrace.println("Element does not exist [HighPriorityRequestList.removeElement(1)]");
               VaultTrace.println("ERROR: " + e.toString());
               System.exit(1);
               return (pvRequest);
            }

         }


         // extract std request list
         else if ( pvStdList > 0 )
         {
            try
            {
               pvRequest = (IE.Gallerel.OrbixWeb.CORBA.Request)m_StdRequestList.firstElement();
            }
            catch (java.util.NoSuchElementException e)
            {
               VaultTrace.println("Element does not exist [StdRequestList.firstElement]");
               VaultTrace.println("ERROR: " + e.toString());
               System.exit(1);
            }
            try
            {
               m_StdRequestList.removeElementAt(0);
               VaultTrace.println("  INFO: one element in standard request queue removed.");
            }
            catch (java.lang.ArrayIndexOutOfBoundsException e)
            {
               VaultTrace.println("Element does not exist [StdRequestList.removeElement(1)]");
               VaultTrace.println("ERROR: " + e.toString());
               System.exit(1);
            }
            return (pvRequest);
         }
         return null;
      }
      finally
      {
         VaultTrace.endMethod("VSThreadFilter::removeHead.");
      }
   }

  /* =============================================================
   * insertAtTail
   * -------------------------------------------------------------
   */
   private synchronized void insertAtTail(Request iIncommingRequest, int iPriority)
   {
      // Appends the request, checks for idle workers, may start a new one, then wakes waiters, all
      // under this object's monitor so that removeHead cannot interleave. A priority outside 0 to
      // 2 is not queued, but the wake-up still happens.
      VaultTrace.beginMethod("VSThreadFilter::insertAtTail: <"+
                           VaultTrace.getStringTimestamp()+">");

      int pvCList = -1;
      int pvHPList = -1;
      int pvStdList = -1;

      try
      {
         VaultTrace.println("Waiting working thread: " + getWaitingThreadsNumber());
         switch(iPriority)
         {
            case 0:
               VaultTrace.println("  request priority: <commit>");
               pvCList = m_CommitRequestList.size();
               // Inserting at index size appends to the end, so each list is served first in,
               // first out.
               m_CommitRequestList.insertElementAt(iIncommingRequest, pvCList);
               break;
            case 1:
               VaultTrace.println("  request priority: <high>");
               pvHPList = m_HPRequestList.size();
               m_HPRequestList.insertElementAt(iIncommingRequest, pvHPList);
               break;
            case 2:
               VaultTrace.println("  request priority: <standard>");
               pvStdList = m_StdRequestList.size();
               m_StdRequestList.insertElementAt(iIncommingRequest, pvStdList);
               break;
            default:
               break;
         }
         // Tuning
         {
            // With no idle non-commit worker the request would wait for a busy one, so the pool
            // may grow here.
            if ( 0 >= getWaitingThreadsNumber() )
            {
               VaultTrace.println("WARNING: worker thread lack");
               _nvPCount++;

               // Warnings print when the counter reads 1, and the reset at 100 makes the next
               // shortage read 1 again, so the 1st, 101st and 201st shortages print.
               if ( 1 == _nvPCount )
               {
                  System.out.println("WARNING: worker thread lack");
                  System.out.println("         Current Worker Thread Number: " + getCurrentWorkerThreadsNumber());
               }
               if ( 100 == _nvPCount )
               {
                  _nvPCount = 0;
               }

               // With no thread limit, the maximum is raised to one above the current count so
               // that the check below passes; for example, maximum 8 with 8 current workers
               // becomes maximum 9.
               if(( VaultServerMain._VaultServerMain.m_NoThreadLimit ) && ( VaultServerMain._VaultServerMain.m_MAXThreadNumber <= getCurrentWorkerThreadsNumber() ))
               {
                  VaultServerMain._VaultServerMain.m_MAXThreadNumber = getCurrentWorkerThreadsNumber()+1;
               }

               if ( VaultServerMain._VaultServerMain.m_MAXThreadNumber > getCurrentWorkerThreadsNumber() )
               {
                  int nvThreadPoolSize = -1;
                  String svThreadName = "";
                  // The new thread's index and name come from the pool size; a pool of 3 gives
                  // index 3 and the name VSThread-3, which is its position after addElement.
                  nvThreadPoolSize = VaultServerMain._VaultServerMain.m_VSDispatcherList.size();
                  svThreadName = new StringBuffer("VSThread-").append(Integer.toString(nvThreadPoolSize)).toString();
                  VSDispatcher pvVSDispatcherNew = new VSDispatcher(VaultServerMain._VaultServerMain.m_VSThreadGroup, svThreadName, nvThreadPoolSize, VaultServerMain._VaultServerMain.m_VSThreadFilter, VaultServerMain._VaultServerMain.m_VSComImpl );
                  // Daemon status lets the JVM exit without waiting for workers, and it must be
                  // set before start.
                  pvVSDispatcherNew.setDaemon(true);
                  VaultServerMain._VaultServerMain.m_VSDispatcherList.addElement(pvVSDispatcherNew);
                  VaultTrace.println("Thread: <"+ pvVSDispatcherNew.getName() +"> created.");
                  pvVSDispatcherNew.start();
                  VaultTrace.println("Thread: <"+ pvVSDispatcherNew.getName() +"> started.");
                  pvVSDispatcherNew = null;
               }
               else
               {
                  VaultTrace.println("WARNING: VSThreadFilter: max number of allowed worker thread reached.");

                  // Uses the same pacing as the shortage warning, so this console message also
                  // prints once per hundred shortages.
                  if ( 1 == _nvPCount )
                  {
                     System.out.println("WARNING: VSThreadFilter: max number of allowed worker thread reached.");
                  }
               }
            }
         }

         // wake up waiting threads
         this.notify();
         // Together with the call above, five notify calls wake at most five waiting workers, and
         // they resume only after this method releases the monitor.
         this.notify();
         this.notify();
         this.notify();
         this.notify();
      }
      catch (java.lang.ArrayIndexOutOfBoundsException e)
      {
         VaultTrace.println("Element does not exist [RequestList.insertElement]");
         VaultTrace.println("ERROR: " + e.toString());
         // An index error while appending ends the process with status 1.
         System.exit(1);
      }
      finally
      {
         VaultTrace.endMethod("VSThreadFilter::insertAtTail.");
      }
   }

  /* =============================================================
   * notifyAllThreads
   * -------------------------------------------------------------
   */
   public synchronized void notifyAllThreads()
   {
      VaultTrace.beginMethod("VSThreadFilter::notifyAllThreads");

      try
      {
         // Wakes every waiter, commit-only ones included, so each of them re-checks its flags and
         // lists.
         this.notifyAll();
      }
      finally
      {
         VaultTrace.endMethod("VSThreadFilter::notifyAllThreads");
      }
   }


  /* =============================================================
   * getWaitingThreadsNumber
   * -------------------------------------------------------------
   */
   public synchronized int getWaitingThreadsNumber()
   {
      // Java monitors are reentrant, so insertAtTail can call this while it already holds the
      // lock.
      VaultTrace.println("  WaitingThreadsNumber: "+ m_WaitingThreads);
      return (m_WaitingThreads);
   }


  /* =============================================================
   * getCurrentWorkerThreadsNumber
   * -------------------------------------------------------------
   */
   public synchronized int getCurrentWorkerThreadsNumber()
   {
      VaultTrace.println("  CurrentThreadsNumber: "+ m_CurrentThreadsNumber);
      return (m_CurrentThreadsNumber);
   }


  /* =============================================================
   * setWaitingThreadsNumber
   * -------------------------------------------------------------
   */
   public synchronized void setWaitingThreadsNumber(int iNumber)
   {
      m_WaitingThreads = iNumber;
   }

  /* =============================================================
   * increaseWaitingThreadsNumber
   * -------------------------------------------------------------
   */
   public synchronized void increaseWaitingThreadsNumber()
   {
      m_WaitingThreads++;
   }

  /* =============================================================
   * decreaseWaitingThreadsNumber
   * -------------------------------------------------------------
   */
   public synchronized void decreaseWaitingThreadsNumber()
   {
      // The count never drops below zero; a decrement at zero is ignored.
      if ( m_WaitingThreads > 0 )
      {
         m_WaitingThreads--;
      }
   }

  /* =============================================================
   * increaseCurrentThreadsNumber
   * -------------------------------------------------------------
   */
   public synchronized void increaseCurrentThreadsNumber()
   {
      m_CurrentThreadsNumber++;
   }

  /* =============================================================
   * decreaseCurrentThreadsNumber
   * -------------------------------------------------------------
   */
   public synchronized void decreaseCurrentThreadsNumber()
   {
      // Clamps at zero the same way, so an extra decrement leaves the count at 0.
      if ( m_CurrentThreadsNumber > 0 )
      {
         m_CurrentThreadsNumber--;
      }
   }

};
