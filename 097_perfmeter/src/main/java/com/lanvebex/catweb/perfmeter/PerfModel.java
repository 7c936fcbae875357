package com.lanvebex.catweb.perfmeter;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.catlet.model.Model;

import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Request;

/**
 * Holds the raw measures in arrival order and the per-key statistics derived from them, and
 * notifies MesureListener objects of changes.
 */
public class PerfModel extends Model {

	private PropertyChangeSupport support;
	/**
	 * Vecteur des mesures statistiques calculees par le modele PerfModel.
	 */
 	Vector StatsList;
 	/**
 	 * Its requTime and requSize tables are keyed by Request and read and emptied by dump and
 	 * razMesure.
 	 */
 	private ValueFilter modelfilter; 
 	Vector MesureList;
 	Vector listMesureListener;
	
	/**
	 	 * Constructeur du modele du PerfCATlet  
	 */
 	 public PerfModel() {
 	
	 PerfTrace.println(" @ Construction de PerfModel");	 		

 	
 	 	support = new PropertyChangeSupport(this);
 	 	modelfilter = new ValueFilter(this);
 	 	
 	 	MesureList = new Vector();
 	 	listMesureListener = new Vector();
 	 	StatsList = new Vector();
 	 	PerfTrace.println(" @ Construction de PerfModel REUSSIE");
 	}
 	
	/**
	 * Methode de vidange de la file Request One Way du Compensator.  
	 */
 	public void dump(){

		// Each entry is removed while its key is read, so one dump empties the pending-request
		// tables; a second dump prints nothing new.
		Request req;
 		Date date = new Date();
		Long t;
		Integer size;


		PerfTrace.println(" Liste des requetes one way :");


		// Any failure, such as a request with a time but no size, stops the listing at that point;
		// entries already printed stay removed.
		try {
			Enumeration eKeys = modelfilter.requTime.keys();
			while (eKeys.hasMoreElements()) {

				req = (Request) eKeys.nextElement();
				
				t = (Long) modelfilter.requTime.remove(req);
				date.setTime(t.longValue());

				size = (Integer) modelfilter.requSize.remove(req);

				PerfTrace.println(" -=> " + _OrbixWeb.Object(req.target())._interfaceMarker() + ", " 
											+ req.operation() + ", " 
											+ size.intValue() + " started at : " + date.toString());
		
			}

		}catch(Exception e) {
		 	System.err.println(e.getLocalizedMessage());
			e.printStackTrace(System.err);
		}

	}

	/**
	 * Clears raw measures and pending-request tables but not StatsList; the statistics only change
	 * at the next creaVecStat.
	 */
	public void razMesure() {

		MesureList.removeAllElements();
		modelfilter.requTime.clear(); 
 		modelfilter.requSize.clear();

	}
	
	public void razStatsList() {

		StatsList.removeAllElements();

	}
 		
 	
	/**
	 * Groups measures by server + interface + method and stores one averaged Mesure per group in
	 * StatsList, then notifies listeners.
	 */
	public void creaVecStat() {

		Mesure m;
		String clef, itf, meth, serv;
		int vReqSize , vRepSize, nbInv;
		long vReqTime;
		Vector v;
		razStatsList(); // RAZ du vecteur des statistiques

		Hashtable TableMesures = new Hashtable();

		// Stockage des donnees dans une table de Hash
		
		for(int j=0; j< MesureList.size(); j++) {

			m = (Mesure) MesureList.elementAt(j);

			// Generation de la clef de hash

			clef =   m.ServerName + m.InterfaceName + m.MethodeName; 

			if ((v = (Vector) TableMesures.get(clef)) == null) {

				// si le vecteur n'existe pas
    
				v = new Vector();
				v.addElement(m);
				TableMesures.put(clef,v);
			}
    
			else {

				// le vecteur correspondant existe deja
    
				v.addElement(m);
			}
		}

		// Creation du vecteur de mesures statistiques a partir du Hastable		

		Enumeration eKeys = TableMesures.keys();
		// Order of StatsList follows Hashtable enumeration, not arrival order.
		while (eKeys.hasMoreElements()) {
    
			nbInv= vReqSize = vRepSize = 0;
			vReqTime = 0;
    
			// Extraction du vecteur de mesures correspondant a une clef du table

			clef = (String) eKeys.nextElement();
			// Removing while enumerating keys is kept safe by Hashtable's key enumeration, which
			// is not fail-fast.
			v = (Vector) TableMesures.remove(clef);
    

			// Recuperation des donnees sur les interfaces du serveur

			m = (Mesure) v.firstElement();
			itf = m.InterfaceName;
			meth =  m.MethodeName;
			serv = m.ServerName;

			// Calcul des donnees statistiques
			
			for(int i=0; i<v.size(); i++) {
    
				m = (Mesure) v.elementAt(i);
      
				vReqSize += m.RequestSize;
				vRepSize += m.ReplySize;
      			// Integer averages truncate: sizes 10, 11 and 12 summed to 33 over 3 invocations
      			// give 11; 10 and 11 give 10. nbInv is at least 1, since each group holds one
      			// measure or more.
      			vReqTime += m.RequestTime;
      			nbInv++;
      		}  
    
			// Creation du vecteur de mesures statistiques
    
			Mesure me  =  new Mesure(itf, meth, nbInv, vReqSize/nbInv, vRepSize /nbInv , vReqTime/nbInv, serv);
			StatsList.addElement(me);
    
		}
    
		// Listeners are notified even when MesureList is empty, leaving StatsList empty too.
		statChanged();
	}

	public Vector getVecStat() {

	return StatsList;
	}

	public Vector getnewMesureList() {

	return MesureList;
	}


	public Mesure getnewMesure() {

	// Throws NoSuchElementException on an empty list; only valid right after addmesure.
	return (Mesure) MesureList.lastElement();
	}

	public void statChanged() {

	EventObject n = new EventObject(this);
		
 	for (int i = 0; i < listMesureListener.size(); i++) 
		((MesureListener) listMesureListener.elementAt(i)).StatsVectorChanged(n);
	}
 		
 	/**
 	 * Appends and notifies synchronously on the caller's thread.
 	 */
 	public void addmesure(Mesure m) {

 		MesureList.addElement(m);
	 	firenewMesure();
	}

	public void firenewMesure() {


	EventObject n = new EventObject(this);
 	for (int i = 0; i < listMesureListener.size(); i++) 
		((MesureListener) listMesureListener.elementAt(i)).AddNewMesure(n);
	}

	public void fireVecChrono() {


	EventObject n = new EventObject(this);
 	for (int i = 0; i < listMesureListener.size(); i++) 
		((MesureListener) listMesureListener.elementAt(i)).AddNewMesureList(n);
	}


 	public void addMesureListener(MesureListener c) {

 		listMesureListener.addElement(c);
 	
 	}

 	public void removeMesureListener(MesureListener o) {

 		listMesureListener.removeElement(o);
 	
 	}
}
