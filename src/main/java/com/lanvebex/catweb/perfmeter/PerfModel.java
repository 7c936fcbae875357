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

public class PerfModel extends Model 
                      {

  private PropertyChangeSupport support;
  Vector StatsList;                       /* liste pour le tableau    */
  /**
   * Holds requTime and requSize, keyed by Request, which dump and razMesure read.
   */
  private ValueFilter modelfilter;       /* filtre de valeurs        */
  Vector MesureList;                  /* requetes en cours         */
  Vector listMesureListener;


  public PerfModel() {
    PerfTrace.println(" @ Construction de PerfModel");
    // C'est pas le modele qui est le listener, mais la vue, directement
    support = new PropertyChangeSupport(this);
    modelfilter = new ValueFilter(this);
    MesureList = new Vector();
    listMesureListener = new Vector();
    StatsList = new Vector();
    PerfTrace.println(" @ Construction de PerfModel REUSSIE");
  }

  /**
   * Prints the requests still recorded in the filter. Each entry is removed while printed, so a
   * second dump shows only requests recorded since.
   */
  public void dump () {

    Request requ = null;
    Date heure = new Date();

    PerfTrace.println(" Liste des requetes one way :");

    try {
      for (Enumeration e = modelfilter.requTime.keys() ; e.hasMoreElements() ;) {
        requ = (Request) e.nextElement();
        // Entries are removed from the Hashtable while its key enumeration is walked; Hashtable
        // enumerations do not fail on this, but the order is not guaranteed.
        heure.setTime(((Long)modelfilter.requTime.remove(requ)).longValue());
	    Object tmp = modelfilter.requSize.remove (requ);
        PerfTrace.println(" -=> " + _OrbixWeb.Object(requ.target())._interfaceMarker()
		                  + ", "  +requ.operation()
		                  + ", " + ((Integer) tmp).intValue()
					      + " started at : " + heure.toString() );
 	  }		
    } catch (Exception e) {
	 	  System.err.println(e.getLocalizedMessage());
		  e.printStackTrace(System.err);
      }
  }

  /** vide la liste des mesures et les tables du filtre.
  */

  public void razMesure (){
   // Clears MesureList only; StatsList keeps its old rows until the next creaVecStat.
   MesureList.removeAllElements();
   modelfilter.requTime.clear();
   modelfilter.requSize.clear();
  }

  public void razStatsList () {
    StatsList.removeAllElements();
  }

  /**
   * Rebuilds StatsList from MesureList, one row per server+interface+method, then notifies
   * listeners. An empty MesureList yields an empty StatsList.
   */
  public void creaVecStat() {
  // L'idee de l'algo permettant de creer la liste est a peu pres de se faire une liste interediare triee
  // par Serveur/interface/methode, puis de la parcourir et additionner les valeurs pour chaque mesure.

    razStatsList();

    Hashtable Tableau = new Hashtable();   // La liste intermediare par server/interface/methode

    for (int i=0; i < MesureList.size(); i++) {
      Mesure tmp = (Mesure)MesureList.elementAt(i);
      // Key is plain concatenation without separator, so e.g. server "ab" + interface "c" and
      // server "a" + interface "bc" share one key.
      String cle_tmp = tmp.ServerName + tmp.InterfaceName + tmp.MethodeName;  // Cree la cle

      //Regarde parmi les cles si certaines sont identiques ...
      // pour creer les differents vecteurs
      Object key1 = Tableau.get(cle_tmp);

      if (key1 == null){
         Vector VecTmp = new Vector();
         VecTmp.addElement(tmp);
         Tableau.put (cle_tmp, VecTmp);
      }
      else { // Deja une entree, on rajoute au vecteur
        ((Vector)key1).addElement(tmp);
      }
    }

    Enumeration EnumTableau = Tableau.keys();
    
    while (EnumTableau.hasMoreElements()){                 // Tant qu'il reste des entrees ...

      String tmp_key = (String)EnumTableau.nextElement();  // Recupere la cle
      // Removing while enumerating empties the table as it is read.
      Vector tmp_vect = (Vector)Tableau.remove(tmp_key);   // On recupere le Vecteur associe

      int temp1=0;        // une somme pour les requetes sur cet Objet/Server
      int temp2=0;        // une somme pour les reponses sur cet Objet/Server
      long temp3=0;       // une somme pour le temps d'execution sur cet Objet/Server
      int temp4=0;        // le compteur pour le nombre d'objets.

      // Each vector holds at least one element, so firstElement and the divisions below never see
      // an empty vector.
      Mesure clone = (Mesure)(tmp_vect.firstElement());    // On recupere le 1er element.
      String ClonInterface = clone.InterfaceName;          // On recupere tout ce qui est utile
      String ClonMethode = clone.MethodeName;
      String ClonNom = clone.ServerName;

      for (int j=0 ; j < tmp_vect.size() ; j++) {          // Pour chaque entree du vecteur
        Mesure tmp_mes  = (Mesure)tmp_vect.elementAt(j);
        temp1 += tmp_mes.RequestSize;
        temp2 += tmp_mes.ReplySize;
        temp3 += tmp_mes.RequestTime;
        temp4++;
      }

      // NbInvocation gets the count, the other fields integer averages; e.g. sizes 10, 20, 25 give
      // 55/3 = 18. The int sums can overflow on large totals.
      Mesure vec_tmp  = new Mesure(ClonInterface,ClonMethode,
                                    temp4,temp1/temp4,
                                    temp2/temp4,temp3/temp4,ClonNom);
      StatsList.addElement(vec_tmp);

    }

    statChanged();
  }

  public Vector getVecStat() {
     return (StatsList);
  }

    public Vector getnewMesureList() {
        return (MesureList);
     }

    public Mesure getnewMesure() {
        // Throws NoSuchElementException if MesureList is empty.
        return (Mesure)(MesureList.lastElement());
     }

   public void statChanged() {
      EventObject evt = new EventObject (this);
      for (int i = 0; i < listMesureListener.size(); i++) {
      	((MesureListener)listMesureListener.elementAt(i)).StatsVectorChanged(evt);
    }
   }

   public void addmesure(Mesure mes) {
      MesureList.addElement (mes);
      firenewMesure();
   }

  public void firenewMesure() {
    EventObject evt = new EventObject (this);
    for (int i = 0; i < listMesureListener.size(); i++) {
      ((MesureListener)listMesureListener.elementAt(i)).AddNewMesure(evt);
    }
  }

   public void fireVecChrono() {
      EventObject evt = new EventObject (this);
      for (int i = 0; i < listMesureListener.size(); i++) {
           ((MesureListener)listMesureListener.elementAt(i)).AddNewMesureList(evt);
      }
    }

/**
 * No duplicate check: a listener added twice is notified twice.
 */
public void addMesureListener(MesureListener listener) {
		listMesureListener.addElement(listener);
    }

  public void removeMesureListener(MesureListener listener) {
		listMesureListener.removeElement(listener);
   }


}
