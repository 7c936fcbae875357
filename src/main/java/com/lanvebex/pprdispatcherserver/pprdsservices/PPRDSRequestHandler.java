package com.lanvebex.pprdispatcherserver.pprdsservices;

import IE.Gallerel.OrbixWeb.CORBA.BOA;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;

/** Classe PPRDSRequestHandler qui herite de Thread
	C'est la classe mere pour les threads qui vont servir
	les etapes d'allocations et de liberations de serveurs
	 */
public abstract class PPRDSRequestHandler extends Thread{
	/** m_threadfilter variable statique de type PPRDSThreadFilter , c'est le filtre a thread */
	static public PPRDSThreadFilter m_threadfilter;

	/** m_continue flag boolean, ce flag a vrai, les threads servant les requetes de clients sur la base Orbix 
	demandent en en permanence une nouvelle requete et l'execute, ce flag a faux
	demande aux threads de sortir de leur boucle car quelqu'un veut arreter le serveur larcin
	 */
	static protected boolean m_continue = true;
	
	// variable d'arret de la thread de rappel a la deconnection
	protected boolean _IsCloseCallBackRunning = false;
	
	// boolean variable value to stop thread
	protected boolean _bvStop = false;

	/** orb variable statique de type ORB , elle sera affectee lors de son premier appel
	si elle est nulle */
	private static ORB orb;
	
	/**
	 * The filter and the ORB are static and set only by the first handler built with a non-null
	 * value; later non-null arguments are ignored, so every handler shares the first filter and
	 * ORB.
	 */
	public PPRDSRequestHandler(
							ThreadGroup a_threadgroup,
							String a_threadtitle,
							PPRDSThreadFilter a_threadfilter,
							ORB a_orb)
	{
				super(a_threadgroup,a_threadtitle);
				
				// le filtre n'est affecte que si il est non nul
				if (null == a_threadfilter)
				{}
			else
			{		
				if(null == m_threadfilter)
				{
					m_threadfilter=a_threadfilter;}				
			}
				// le ORB n'est affecte que si il est non nul
			if (null == a_orb)
				{}
			else
			{	
				if(null == orb)
				{
					orb=a_orb;
				}	
			}				
	}

	/** setContinueFlagOn() initialise a vrai le flag continue */
	static public void setContinueFlagOn()
	{
		
		// Setting the flag back on does not wake waiting threads; it only matters for threads that
		// have not yet left their loop.
		m_continue=true;		
	}
	/** setContinueFlagOff() initialise a faux le flag continue */
	static public void setContinueFlagOff()
	{
		// Waiting threads only see this flag after they are woken, so call notifyAllThreads on the
		// filter after this.
		m_continue=false;		
	}
	/** getContinueFlag() retourne si le flag est vrai ou faux */
	static public boolean getContinueFlag()
	{
		return m_continue;
	}

	public void setStopFlagOn()
	{
		_bvStop = true;
	}
	
	public void setStopFlagOff()
	{
		_bvStop = false;
	}	
	
	public boolean getStopFlag()
	{
		return _bvStop;
	}

	

	
	
	/** WhichQueueAmIUsing() methode, qui retourne le service pour lequel la
	    classe fille a ete designee, permet au threads d'aller puiser
	    la requete dans la bonne file d'attente car jusqu'a
	    maintenant il y a 2 files d'attente */
		public abstract int WhichQueueAmIUsing();
		
		/* run() methode() qui correspond au code execute par la thread
		Ae la classe herite de Thread. la classe sous jacente d'Orbix
		s'occupe d'appeler le code adequat en fonction de ce qui est a traite.
		Tous les threads l'executent */
		public void run() {
		try {
			Request request;
			int threadType = WhichQueueAmIUsing();

				// The loop ends when the shared continue flag goes false for all handlers or this
				// handler's own stop flag is set; removeHead checks the same two flags, so either
				// one also releases a waiting thread.
				while (true == PPRDSRequestHandler.getContinueFlag() && false == getStopFlag()) {

					/* on attend une requete dans la file attente associee au service */
					request = m_threadfilter.removeHead(threadType);

					// A null result is what removeHead returns when the flags stop the wait, so
					// one "unexpected request object!" line is printed on shutdown even when
					// nothing is wrong.
					if (null != request && request instanceof Request) {
					try {

						/* on appelle le traitement de la requete */
						((BOA)orb).continueThreadDispatch(request);

					} catch(Throwable e) {
																
						// A failure while dispatching one request is only printed, so the thread
						// goes on serving the queue.
						e.printStackTrace();

					}
					} else
						System.err.println("unexpected request object!");


				}	/* end while */
		} catch(Throwable e) {
			e.printStackTrace();
			System.err.println(e.toString());
		}
			
}
}
