/*
 * Holds the identifiers that define an interop editor context (product root, context, configurable
 * object and a string) and turns them into a tagged object array and back, so the context can
 * cross the CATIA V4 link. A context is built from the current config context, from a product root
 * id, or parsed by getFromObjArray. openContext then resolves its ids through
 * InteropModel.getXNode into nodes and fires a ProductEditorEvent to registered
 * ProductEditorListener objects. pNbObj counts the non-null identifiers and sizes the serialized
 * array, so every setter keeps it in step.
 */
package com.lanvebex.vpm.product.command.model;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.editor.object.EditorContext;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import javax.swing.event.EventListenerList;

public class InteropContext implements EditorContext {

  private EventListenerList listenerList = new EventListenerList();

  private InteropModel     myModel;

  private VPMCurrentConfigContext pCCTX;
  private byte[]     pOcontexte;
  private byte[]     pOprc;
  private byte[]     pOco;
  private String    pSch;

  /**
   * Number of non-null fields among pOprc, pOcontexte, pOco and pSch; each setter decrements for
   * the old value and increments for the new one.
   */
  private int       pNbObj;

  /**
   * Leading entry of every serialized array; getFromObjArray rejects arrays that do not start with
   * it.
   */
  private static String sMarque = "InteropContext";

  protected static Trace InteropTrace = Trace.getInstance("Interoperability");

  /**
   * Two nulls are equal and one null is not; otherwise arrays match only with the same length and
   * every byte equal, and the loop visits all bytes even after a mismatch.
   */
  private boolean compareB(byte[] b1, byte[] b2) {
    boolean equal = false;
    int i, lg;
    if (b1 == null) {
      if (b2 == null)  equal = true;
    }
    else if (b2 == null) {
    } else {
      InteropTrace.println("... compare lg " + b1.length + " " + b2.length);
      if (b1.length == b2.length) {
		equal = true;
		InteropTrace.println("... compare passe a " + equal);
		lg = b1.length;
		for (i = 0; i < lg; i++) {
		  if (b1[i] != b2[i]) {
			InteropTrace.println("... compare found <> #" + i);
			equal = false;
		  }
		}
      }
    }
    InteropTrace.println("... compare returns " + equal);
    return equal;
  }

  
  public InteropContext(VPMCurrentConfigContext _ctx) {

    pOcontexte = null;
    pOprc = null;
    pOco = null;
    pSch = null;
    pNbObj = 0;

    
    pCCTX = _ctx;
    VpmXNodeInterface il;
    // With a null config context all identifiers stay null and pNbObj stays 0.
    if (pCCTX != null) {
	  il = pCCTX.getCurrentProduct();
	  Node node = null;
	  if (il != null){
	    node = il.getNode();
	    if (node != null)	this.setPRC(node.UUID);
	  }
		
	  il = pCCTX.getConfigurableObject();
	  if (il != null){
	    node = il.getNode();
		if (node != null)	{
	      this.setCO(node.UUID);
		  InteropTrace.println("... new context with CO !" + node.UUID);
		}
      } else {
	 	InteropTrace.println("... new context w-o CO !");	  
	  }
	  byte[] ctx = pCCTX.getCurrentContextID();
	  if (ctx != null) {
		this.setContext(ctx);
		InteropTrace.println("... new context with Context !" + ctx);
	  } else 	InteropTrace.println("... new context w-o Context !");
	}
  }

  public InteropContext(byte[] _prc) {


    Hookup gl = Hookup.getGlobalHookup();
    // Registers this context as a publisher on the global hookup; the constructor taking a config
    // context does not.
    gl.addPublisher(this);

    pOcontexte = null;
    pOprc = null;
    pOco = null;
    pSch = null;
    pNbObj = 0;

    if (_prc != null) {
      this.setPRC(_prc);
    }
  }
  
  public byte[] getContext() { return pOcontexte;}
  public void setContext(byte[] _prc) {
    // Example: replacing a non-null context with null drops pNbObj by one, while replacing it with
    // another array leaves it unchanged.
    if (pOcontexte != null) pNbObj--;
    pOcontexte = _prc;
    if (_prc != null) pNbObj++;
  }

  public byte[] getPRC() { return pOprc;}
  public void setPRC(byte[] _prc) {
    if (pOprc != null) pNbObj--;
    pOprc = _prc;
    if (_prc != null) pNbObj++;
  }

  public void setCO(byte[] _co) {
    if (pOco != null) pNbObj--;
    pOco = _co;
    if (_co != null) pNbObj++;
  }

  public byte[] getCO() { return pOco;}

  public void setCH(String _ch) {
    if (pSch != null) pNbObj--;
    pSch = _ch;
    if (_ch != null) pNbObj++;
  }

  /**
   * Contexts are compatible when their product roots match by compareB; configurable objects are
   * compared only when both are set, and a null argument counts as compatible.
   */
  public boolean testCompatibility(InteropContext c2) {
    boolean compat = true;

    if (c2 != null) {
      if (this.compareB(this.getPRC(), c2.getPRC()) == true) {
		if ((pOco != null) && (c2.pOco != null)) {
		  compat = compareB(pOco, c2.pOco);
		}
      } else {
		compat = false;
      }
    }
    return compat;
  }

  
  protected String getNameOfProductEditor() {
    return CommonSupport.createActionwithType("PRC_EDITOR");
  }

  private InteropModel getInteropModel() {
	// Created on first use and reused, keyed by the client id and server host.
	if (myModel == null) {
	  String m = CommonSupport.getClientId();
	  String s = CommonSupport.getServerHost();
	  myModel = new InteropModel(m, s);
	}
    return myModel;
  }


  public Object[] getObjectArray() {
    
    Object[] ret = null;
    int i;
    InteropTrace.println(" ... ... ...InteropContext::getObjectArray " + pNbObj);
    
    if (pNbObj != 0) {
      // Three slots per identifier plus the marker; with PRC and CO set, pNbObj is 2 and the array
      // is [marker, "PRC ", length, string, "CO  ", length, string]. With nothing set, null is
      // returned.
      ret = new Object[(pNbObj*3)+1];

      i = 0;
      ret[i] = sMarque;
      i++;
      // Order is PRC, CTXT, CO, CH; getFromObjArray depends on PRC coming first because it creates
      // the context that the later tags fill.
      if (pOprc != null) {
	    ret[i] = "PRC ";
	    i++;
	    String p = UUIDServices.seqToString(pOprc);
	    ret[i] = new Integer(p.length());
	    i++;
	    ret[i] = p;
	    i++;
      }
	  if (pOcontexte != null) {
	    ret[i] = "CTXT";
	    i++;
	    String p = UUIDServices.seqToString(pOcontexte);
	    ret[i] = new Integer(p.length());
	    i++;
	    ret[i] = p;
	    i++;
	  }
      if (pOco != null) {
	    ret[i] = "CO  ";
	    i++;
	    String p = UUIDServices.seqToString(pOco);
	    ret[i] = new Integer(p.length());
	    i++;
	    ret[i] = p;
	    i++;
      }
	  if (pSch != null) {
		ret[i] = "CH  ";
		i++;
		ret[i] = new Integer(pSch.length());
		i++;
		ret[i] = pSch;
		i++;
      }
    }
    return ret;
  }

    public void openContext() {

    EditorContext c = this;
    ProductEditorEvent e = null;

    InteropTrace.println("SIC ... context to be opened !");

    // A context id found as an ENOVIA_VPMContext object takes priority, and the event carries the
    // raw context bytes.
    if (pOcontexte != null) {
      InteropTrace.println("SIC ... from context object !");
      XNode x = getInteropModel().getXNode(pOcontexte, "ENOVIA_VPMContext");
      if (x!=null){
          InteropTrace.println("SIC ... context object found !");
          e = new ProductEditorEvent(c, pOcontexte);
          e.setInstanceName(getNameOfProductEditor());
      }
    }
    // Otherwise falls back to the product root, looked up as ENOVIA_VPMProductRootClass; if that
    // lookup also fails, no event is fired.
    if (e == null) {
      String tt = "ENOVIA_VPMProductRootClass";
      InteropTrace.println(" .... appel getXNode type :" + tt);
      XNode x = getInteropModel().getXNode(pOprc,tt);
      InteropTrace.println(" .... apres getXNode");
      
      if (x!=null){

	    Node node = null;
	    Node pcc = null;

	    Node[] ln = x.Nodes;
	    InteropTrace.println(" .... apres PRCnode.Nodes");
	    // Takes the first node of the lookup result as the product root for the event.
	    Node nod = ln[0];

	    if (pOco != null) {
		  tt = "ENOVIA_CFGABLE_OBJECT";
		  InteropTrace.println(" .... appel getXNode type :" + tt);
	      // When this lookup finds nothing, the event is sent without a CV.
	      x = getInteropModel().getXNode(pOco, tt);
	      InteropTrace.println(" .... apres getXNode");
		  if (x != null) {
		    ln = x.Nodes;
		    InteropTrace.println(" .... apres CVnode.Nodes");
	        pcc = ln[0];
		  }
		}
		
	    InteropTrace.println(" .... appel ProductEditorEvent");
	    e = new ProductEditorEvent(c, nod);
		e.setInstanceName(getNameOfProductEditor());
	    if (pcc != null) {
		  InteropTrace.println(" .... appel setCV");
		  e.setCV(pcc);
		}
	  }
    }

    if (e != null) {
	  InteropTrace.println(" .... appel fireProductEditorEvent");
      this.fireProductEditorEvent(e);
	  InteropTrace.println(" .... apres fireProductEditorEvent");
    }
	
    return;
  }

  public static InteropContext getFromObjArray(Object[] oa) {
    InteropContext result = null;
    boolean schemaOK = false;
    int o, oaLength;
    String p;

    InteropTrace.println(" ... ... IC::getFromObjectArray ");
    
    o = 0;
    oaLength = 0;
    // Needs at least two entries and the marker in slot 0; anything else yields null.
    if ((oa != null) && (oa.length > 1)) {
      oaLength = oa.length;
      if (sMarque.equals(oa[o]) == true) {
		o++;
		schemaOK = true;
      } else {
		InteropTrace.println(" ... ... IC >> marq KO :" + oa[o]);
      }
    }
    // Each entry is read as tag, length, value: the length is skipped and the value is converted
    // back with UUIDServices.stringToSeq, except CH, which stays a string. Unknown tags skip their
    // two following slots.
    while ((schemaOK == true) && (o < oaLength)) {
      p = (String) oa[o];
      o++;
      if (p.equals("PRC ") == true) {
		InteropTrace.println(" ... ... IC PRC l=" + ((Integer) oa[o]));
        o++;
		// A PRC tag creates a new context, so a second PRC entry replaces the earlier result.
		result = new InteropContext(UUIDServices.stringToSeq((String) oa[o]));
		o++;
      } else if (p.equals("CTXT") == true) {
		o++;
		// Tags seen before any PRC are dropped because there is no context yet to hold them.
		if (result != null) {
		  result.setContext(UUIDServices.stringToSeq((String) oa[o]));
		}
		o++;
      } else if (p.equals("CO  ") == true) {
		o++;
		if (result != null) {
		  result.setCO(UUIDServices.stringToSeq((String) oa[o]));
		}
		o++;
      }  else if (p.equals("CH  ") == true) {
		o++;
		if (result != null) result.setCH((String) oa[o]);
		o++;
      } else o += 2;
    }

    return result;
  }

   
  
  public void addProductEditorListener(ProductEditorListener listener){
    // The listener class is loaded once and cached in productEditorListenerClass.
    listenerList.add(productEditorListenerClass == null ?
      (productEditorListenerClass = loadClass("com.lanvebex.vpm.event.ProductEditorListener")) :
      productEditorListenerClass, listener);
  }
  
  public void removeProductEditorListener(ProductEditorListener listener){
    listenerList.remove(productEditorListenerClass == null ?
      (productEditorListenerClass = loadClass("com.lanvebex.vpm.event.ProductEditorListener")) :
      productEditorListenerClass, listener);
  }
  
  protected void fireProductEditorEvent(ProductEditorEvent event){
    Object[] listeners = listenerList.getListenerList();
    // EventListenerList stores class and listener in pairs, so the loop steps by two from the end
    // and calls productEditorInitialized on each ProductEditorListener.
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(productEditorListenerClass == null ?
		(productEditorListenerClass = loadClass("com.lanvebex.vpm.event.ProductEditorListener")) :
		productEditorListenerClass)) {
	  ((ProductEditorListener)listeners[i+1]).productEditorInitialized(event);
	}
    }
  }

  static Class productEditorListenerClass;
   

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe){
      // A missing class becomes an unchecked NoClassDefFoundError, so callers need no try block.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

}
