package com.lanvebex.pprdispatcherserver.pprdsservices;

import IE.Gallerel.OrbixWeb.Features.ThreadFilter;

import java.util.Vector;

import org.omg.CORBA.Request;

/** Classe PPRDSThreadFilter  qui herite de ThreadFilter
	c'est le filtre a thread les requettes arrrivant de Orbix
	y sont denroutees */
public class PPRDSThreadFilter extends ThreadFilter
{
		/**
		 * Queue identifiers returned by WhichQueueAmIUsing; any value other than R_QUEUE reads the
		 * acquisition queue.
		 */
		public final static int A_QUEUE=0;
		public final static int R_QUEUE=1;

		/* vector destine a recevoir
		les requettes d'allocation */
		private Vector m_acquisition_queue=new Vector();

		/* vector destine a recevoir
		les requettes de liberation */
		private Vector m_release_queue=new Vector();


				
											/* ce point d'entree de cette classe se situe au debut du traitement
												de la requete par Orbix. il analyse la requettes pour la denrouter dans la
												bonne file d'attente */	
											public boolean inRequestPreMarshal(Request request)
											{
												/* il suffit de mettre la requete dans la file d'attente correspondante
												  pour qu'elle soit traitee un jour */
												
												
												
												try{
													
												
													/* Initialisation */
													String operation=null;
													IE.Gallerel.OrbixWeb.CORBA.Request _real_request = null;
													
													/* on fait le cast si on n'est sur que c'est bien possible*/
													if(null !=request)	{
											
													/* c'est bien possible, c'est donc bien une requete */
													_real_request =(IE.Gallerel.OrbixWeb.CORBA.Request) request;
										
													/* je teste de nouveau si je n'ai rien
													rencontre */
													
													if(null != _real_request)
													{
														/* si je ne suis pas null, et bien je peux demander quelle operation
														s'execute ? ce n'est pas toujours le cas, il y des requetes internes
														d'Orbix qui ne sont pas affectees d'une operation car il par exemple
														de la requete de lookup */
														operation=_real_request.operation();

														// A request with no operation name goes into no
														// queue and is never dispatched by the handler
														// threads.
														if(null != operation)
														{
															/* si operation est null, ce n'est pas tout a fait normal,
															je ne me repositionne pas car ca va mais je n'execute pas non plus
															la suite car je ne pourrais pas denrouter la requette dans la bonne
															file d'attente, parce que je ne sais pas encore la quelle ca corrrespond. */															
															

															if(false == operation.equals("logoff") && false == operation.equals("releaseServerToken") && false == operation.equals("deleteSession") )	
															/*on suit toutes les requettes qui ne sont pas un logoff et qui ne sont pas une liberation de token */

															{
																	// Every operation except logoff, releaseServerToken
																	// and deleteSession goes to the acquisition queue,
																	// so a slow allocation cannot hold up a release.
																	append(request, m_acquisition_queue);
																	
															}
															else
															{
																	/* c'est un logoff, ou une une liberation de token le client n'attend pas
																	de reponse, il ne se rebranchera pas a l'agent*/
																	
																	append(request, m_release_queue);
																	

															}
														}
													}

													}		

											}
											catch(Throwable ooo){
												
												
												// Both the failure path and the normal path return
												// false, telling Orbix the request is taken over by
												// the queues.
												return false;
											}


											/* comme on consomme la requete, je n'en ai plus besoin, je touche au filtre
											lui meme pas a la requete, j'indique que je ne suis pas intéressé par le filtre
											de requete sous jacent, et qu'il doit arreter l'action */
											return false;
										}

	/* ce point d'entree de cette classe se situe apres le traitement de la requete par Ortbix.
	 plus rien ne m'interesse */										
											public boolean inRequestPostMarshal(Request request)
											{
																					
													// True lets Orbix continue its normal handling after
													// the marshal step.
													return true;
													
											}


			/* la methode est destinee a retirer
			la premiere requette de la bonne file */							
		public final Request removeHead (int queue_identifier) 
		{

			

			if(R_QUEUE ==queue_identifier)
			{
				return removeHead(m_release_queue);
			}		

			return removeHead(m_acquisition_queue);

		}


		private final Request removeHead(Vector a_queue)
		{


			synchronized (a_queue) {
					
					int a_vector_size = a_queue.size();
					
					// The thread casts itself to PPRDSRequestHandler, so only handler threads may
					// call this; another thread type would get a ClassCastException. The size is
					// read again after each wake because wakeups come for shutdown too.
					while (a_vector_size <=0 && true ==PPRDSRequestHandler.getContinueFlag() && false == ((PPRDSRequestHandler) Thread.currentThread()).getStopFlag() 
) {
							try {

								// An interrupt is ignored; the loop just checks the size and flags
								// again.
								a_queue.wait();

							} catch (InterruptedException  exception) {
							}

							a_vector_size = a_queue.size();
					} 

					// When the flags are off, null is returned even if requests are still queued,
					// so queued requests are left undone at shutdown.
					if(true ==PPRDSRequestHandler.getContinueFlag()&& false == ((PPRDSRequestHandler) Thread.currentThread()).getStopFlag()  && a_vector_size >0 )
					{
							IE.Gallerel.OrbixWeb.CORBA.Request a_request=null;
							try {
							
								a_request=(IE.Gallerel.OrbixWeb.CORBA.Request)a_queue.firstElement();
								a_queue.removeElementAt(0);
								

							}
							catch(ArrayIndexOutOfBoundsException boe)
							{
									
									// The queue lock is held from the size check on, so this index
									// error should not occur; if it does, the whole process exits.
									System.exit(1);
							}


					return a_request;

					}


					return null;
			}
		}


											/**
											 * Adding and notifying under the queue's own lock
											 * wakes the thread waiting in removeHead on that same
											 * queue.
											 */
											private synchronized void append(Request request, Vector a_vector)
										{
											synchronized(a_vector)
											{
												a_vector.addElement(request);
												/* a partir du moment ou cette methode est appelee par Orbix
												la requette est enfichee dans la bonne file et le thread correspondant
												est reveille pour le traitement */
												a_vector.notifyAll();
											}
										}
											/* la methode suivante effectue une stimulation des threads par
												la file de liberation en envoyant un stimulant a
												chacune d'entre elle. comme les stimulants le sont egalement
												pour la file lee a l'allocation quand il n'y a rien a faire
												il faut savoir ne rien faire */
										public synchronized void notifyAllThreads()
										{
											// Wakes every waiting thread on both queues so they
											// see a changed continue or stop flag; woken threads
											// with an empty queue wait again while the flags still
											// allow it.
											synchronized(m_acquisition_queue)
											{
												m_acquisition_queue.notifyAll();
											}
											synchronized(m_release_queue)
											{
												m_release_queue.notifyAll();
											}
										}

}
