package com.lanvebex.corefoundation;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOProcess;
import com.lanvebex.corefoundation.BOEngineInterfaces.BOProcessContext;

import java.util.Hashtable;

/** Registre des objets donnant le context utilisateur et de gestion des processus. */
public class ProcessRegister
{
  /**
   * Set only when the BPTrace system property is "true", in any letter case.
   */
  private boolean BPTrace = false;
  private static ProcessRegister _processRegister = null;
  /**
   * Maps a context uid string to that context's own table of process uid string to process.
   */
  private Hashtable h_context = null;
  /**
   * Reverse index: process uid string to the uid of the context holding it.
   */
  private Hashtable h_domain = null;

  /** Constructeur */
  public ProcessRegister() {
    String trace = System.getProperty("BPTrace");
    if (trace != null && trace.toLowerCase().equals("true"))
    {
      BPTrace = true;
    }
  }

  /**
   * Identifie la pile de processus associ&eacute;e au context utilisateur
   * @param context : le context utilisateur courant
   */
  public synchronized void registerContext(BOProcessContext context)
  {
    if (h_context == null)
    {
      h_context = new Hashtable();
    }
    Hashtable h_process = new Hashtable();

    // Registering a uid again replaces its table with an empty one, dropping the processes in it.
    h_context.put( context.getBOuid().getAsString(), h_process);
  }

  /**
   * Retourne l'uid du context sous lequel le processus a &eacute;t&eacute; enregistr&eacute;
   * @param processOuid : The uid of the process
   */
  public BOuid getRegisterHost(BOuid processOuid)
  {
    // Not synchronized; the result is null until some process has been registered, or when the uid
    // is unknown.
    if (h_domain == null)
      return null;
    else
      return (BOuid) h_domain.get(processOuid.getAsString());
  }

  /**
   * Pile le processus sp&eacute;cifi&eacute; sur la pile communiqu&eacute;e.
   * @param process : le processus &agrave; rajouter &agrave; la pile.
   * @param context : l'identificateur de la pile accueillant le processus
   */
  public synchronized void registerProcess(BOProcess process, BOuid context)
  {
    try
    {
      // Throws when the context was never registered; the process is then left out of both maps.
      Hashtable h_process = getListOfProcess(context);
      String processId = process.getBOuid().getAsString();
      h_process.put(processId, process);

      if (h_domain == null)
      {
        h_domain = new Hashtable();
      }
      // Keeps the reverse index in step, so getRegisterHost can find the context later.
      h_domain.put(processId, context);
      if (BPTrace)
      { System.out.println("++++++++++++++++++ register " + process.getBOuid().getAsString());
      }
    }
    catch (BOException ex)
    {
      ex.printStackTrace();
    }
  }


  /**
   * Se d&eacute;pile du processus sp&eacute;cifi&eacute; sur la pile communiqu&eacute;e.
   * @param process : le processus &agrave; d&eacute;piler.
   * @param context : l'identificateur de la pile accueillant le processus
   */
  public void unregisterProcess(BOProcess process, BOuid context)
  {
    // Not synchronized, unlike registerProcess; the h_domain entry is removed along with the process.
    try
    {
      Hashtable h_process = getListOfProcess(context);
      h_process.remove(process.getBOuid().getAsString());
      if (h_domain != null)
      {
        h_domain.remove(process.getBOuid().getAsString());
      }
      if (BPTrace)
      { System.out.println("++++++++++++++++++ unregister " + process.getBOuid().getAsString());
      }
    }
    catch (BOException ex)
    {
      ex.printStackTrace();
    }
  }

  /** Retourne la liste des processus associet a un context sp&eacute;cifique */
  protected Hashtable getListOfProcess(BOuid context) throws BOException
  {
    // Both failures here are caught by callers, which print the trace and carry on.
    if (h_context == null)
    {
      throw new BOException("ProcessContext register is null");
    }
    // Lookups go by the string form of the uid, matching how the keys were stored.
    Hashtable h_process = (Hashtable) h_context.get(context.getAsString());
    if (h_process == null)
    {
      throw new BOException("ProcessContext is not registered");
    }
    return h_process;
  }

  /** Retourne le processus enregistr&eacute; dans un context sp&eacute;cifique */
  public BOProcess getProcess(BOuid processUid, BOuid context)
  {
    try
    {
      Hashtable h_process = getListOfProcess(context);
      return (BOProcess)h_process.get(processUid.getAsString());
    }
    catch (BOException ex)
    {
      ex.printStackTrace();
    }
    // Null stands both for an unknown context and for an unknown process.
    return null;
  }
  /** Fournit l'unique instance de la pile de processus. */
  public synchronized static ProcessRegister getProcessRegister()
   {
      if (_processRegister== null)
      {
          _processRegister = new ProcessRegister();
      }
      return _processRegister;
  }
}
