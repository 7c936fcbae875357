package com.lanvebex.corefoundation;

import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOInputStreamRenderer;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOSource;
import com.lanvebex.corefoundation.BOEngineInterfaces.BOProcessContext;

import java.util.Hashtable;

/**
* Les classes sont sp&eacute;cifi&eacute;es soit par les setters, soit par les valeurs par d&eacute;faut du constructeur.
* R&eacute;cup&egrave;re les ressources des diff&eacute;rents packages utilis&eacute;s.
* <ul>
* <li>Le contener objet remonte le contexte utilisateur.</li>
* <li>L'objet Source (se basant sur une factory), charge les informations objets.</li>
* <li>Les objets streams permettent la lecture/ecriture du contenu des objets.</li>
* </ul>
*/

public class ProcessManager {
    /**
     * Class r&eacute;alisant les op&eacute;rations de context.
     */
    private String package_class = null;
    /**
     * Factory r&eacute;alisant les op&eacute;rations d'acc&eacute;s aux donn&eacute;es.
     */
    private String object_factory = null;
    /**
     * Implantation du dernier InputStream accessible.
     */
    private String input_stream_renderer = null;

    /**
     * Built lazily from the class name on the first get, then reused until its setter clears it.
     */
    private BOSource _sourceObject = null;
    private BOInputStreamRenderer _inputStreamRenderer = null;
    /**
     * Never used inside this class; package-visible only.
     */
    Hashtable listOfPrototypes = null;

    /**
     * Shared instance returned by getProcessManager; instantiateManager does not touch it.
     */
    private static ProcessManager _processManager = null;

    /**
     * Constructeur prot&eacute;g&eacute;.
     */
    protected ProcessManager() {
        // Default implementation class names; each setter replaces one, and is loaded by
        // reflection only when first needed.
        package_class = "com.lanvebex.defaultkit.BOEngineImpl.DefaultProcessContext";
        object_factory = "com.lanvebex.defaultkit.BOEngineImpl.DefaultProcessObjectFactory";
        input_stream_renderer = "com.lanvebex.defaultkit.BOEngineImpl.DefaultInputStreamRenderer";
    }

    /**
     * Cette m&eacute;thode retourne l'objet de flux en lecture courant.
     *
     * @return <b>BOInputStreamRenderer</b>, le lecteur de flux.
     */
    public BOInputStreamRenderer getBOInputStreamAccess() throws BOException {
        if (_inputStreamRenderer == null)
        {
          // A failed load returns null rather than throwing, so the null check that follows turns
          // it into a BOException.
          _inputStreamRenderer = (BOInputStreamRenderer) getObjectFromDefinition(input_stream_renderer);
        }
        if (_inputStreamRenderer == null)
        { throw new BOException ("InputStream object is null");
        }
        return _inputStreamRenderer;
    }

    /**
     * Retourne la source (factory) des objets de processus.
     */
    public BOSource getProcessObjectSource() throws BOException {
        if (_sourceObject == null)
        {
          _sourceObject = (BOSource) getObjectFromDefinition (object_factory);
        }
        if (_sourceObject == null)
        { throw new BOException ("Source object is null");
        }
        return _sourceObject;
    }

    /**
     * retourne une instance du manager.
     */
    public static ProcessManager instantiateManager ()
    {
      // Builds a fresh, unshared manager each time, with its own lazily built objects.
      return new ProcessManager ();
    }

    /**
     * Cette m&eacute;thode retourne le singleton ProcessManager :<br>
     *
     * @return <b>ProcessManager</b> : le manager de processus
     */
    public synchronized static ProcessManager getProcessManager ()
    {
      if (_processManager == null)
      {
          _processManager = new ProcessManager ();
      }
      return _processManager;
    }

    /**
     * Retourne le context de l'utilisateur.
     *
     */

    public synchronized BOProcessContext getProcessUserContext ()
    {

        BOProcessContext context = (BOProcessContext) getObjectFromDefinition (package_class);
        // This throws if loading failed, because the register reads the uid of a null context.
        ProcessRegister.getProcessRegister().registerContext(context);
        return context;
    }

    private final Object getObjectFromDefinition (String definition)
    {
      Object obj = null;
      try
      {
        // Needs a public no-argument constructor; load errors are printed and give null, not an
        // exception.
        obj = Class.forName (definition).newInstance ();
      }
      catch (ClassNotFoundException ex)
      {
        ex.printStackTrace();
      }
      catch (InstantiationException ex1)
      { ex1.printStackTrace();
      }
      catch (IllegalAccessException ex2)
      { ex2.printStackTrace();
      }

      return obj;
    }

    /**<b>Note</b> : l'objet retourn&eacute; doit &ecirc;tre une instance.<br>
     * Retourne le context de l'utilisateur et les propri&eacute;tes sp&eacute;cifi&eacute;es.
     * @param props : liste de propri&eacute;tes.
     * @return <b>BOProcessContext</b> :
     */
    public synchronized BOProcessContext getProcessUserContext (Hashtable props)
    {

      BOProcessContext context = getProcessUserContext();
      if (context != null)
      {
        // Properties are only applied when a context was actually created.
        context.setProperties(props);
      }
      return context;
    }

    /**
     * Force la classe sp&eacute;cifi&eacute;e pour outil de lecture/&eacute;criture.
     * @param cl : classe d'impl&eacute;mentation du lecteur d'objet.
     */
    public void setInputStreamRenderer (String cl)
    {
      // A null name is still stored while no renderer exists yet; a name that differs drops the
      // cached renderer so the next get rebuilds it.
      if (_inputStreamRenderer == null ||
        ((cl != null) && (!cl.equals(input_stream_renderer))))
      {
        input_stream_renderer = cl;
        _inputStreamRenderer = null;
      }
    }



    /**
     * Force la classe sp&eacute;cifi&eacute;e pour factory de construction des objets.
     * @param cl : classe d'impl&eacute;mentation de la factory
     */

    public void setProcessObjectSource (String cl)
    {
      // Always drops the cached source, even when the name is unchanged, so the next get reloads
      // it.
      object_factory = cl;
      _sourceObject = null;
    }

    /**
     * Force la classe sp&eacute;cifi&eacute;e pour gestion du contexte utilisateur.
     * @param cl : classe d'impl&eacute;mentation du context objet
     */
    public void setProcessUserContext (String cl)
    {
      // Takes effect on the next getProcessUserContext, since contexts are never cached here.
      package_class = cl;
    }
}
