package com.lanvebex.vpm1.query.event;

/**
 * Interface of Listener that performs actions from VPM1QueryView
 */
public interface VPM1QueryListener
	extends java.util.EventListener 
{
	/**  Gere le GUI pour modifier l'environnement */
	public void environmentSelected(VPM1QueryEvent e);
	/**  Gere le GUI pour modifier l'object */
	public void objectSelected(VPM1QueryEvent e);
	/**  Gere le GUI pour modifier le Projet en cours */
	public void projectSelected(VPM1QueryEvent e);
	/**  Gere le GUI pour modifier la relation  */
	public void relationSelected(VPM1QueryEvent e);	
	/**  Gere le GUI pour trier les query en interne */
	public void sortQueryInternal(VPM1QueryEvent e);   	
	/**  Permet le lancement d'un query Simple */
	public void simpleQuerySubmit(VPM1QueryEvent e);
	/**  Permet le lancement d'un query de comptage */
	public void simpleQueryCount(VPM1QueryEvent e);
	/**  Permet le lancement d'un query Intermediaire */
	public void intermediateQuerySubmit(VPM1QueryEvent e);
	/**  Permet le lancement d'un query de comptage */
	public void intermediateQueryCount(VPM1QueryEvent e);
	/**  Permet le lancement d'un query Avance */
	public void advancedQuerySubmit(VPM1QueryEvent e);
	/**  Permet le lancement d'un query de comptage */
	public void advancedQueryCount(VPM1QueryEvent e);
	/**  Gere le GUI pour Lancer une requete */
	public void newVPM1Query();
        // Gere le GUI pour Lancer une requete sur feature
        public void newVPM1FeatureQuery() ;
	/**  Gere le GUI pour Charger une requete */
	public void loadVPM1Query(VPM1QueryEvent e);
	/**  Gere le GUI pour Sauver une requete */
	public void saveVPM1Query(VPM1QueryEvent e);
	/**  Gere le GUI pour fermer le composant query editor */
	public void closeVPM1Query();
	/**
	 * Handles the panel's "add-report" command.
	 */
	public void generateReport(VPM1QueryEvent e);
	/**
	 * Handles the panel's "add-report-query" command.
	 */
	public void addQueryReport(VPM1QueryEvent e);
	/**  Gere le GUI pour Creer un raccourci */
	public void createQueryShortcut(VPM1QueryEvent e);
	/**  Gere le GUI pour customizer le menu */
	public void customizeMenu();
   /**  Gere le GUI pour Afficher Version FrameWork */
	public void whoami();
  // launch the Query Data from the copied NODE
  public void FillQueryFromCopiedNode(VPM1QueryEvent e) ;
  // Quick Import
  public void quickImport(VPM1QueryEvent e) ;
	/**  Gere le GUI pour ajouter un objet */
	public void addObject(VPM1QueryEvent e);
	/**  Direct Query Preview Methode */	
	public void directQuery(VPM1QueryEvent e);	

}
