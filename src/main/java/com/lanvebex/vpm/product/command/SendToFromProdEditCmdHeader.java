package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

public class SendToFromProdEditCmdHeader extends SendToEditorCommandHeader
{	
  /**
   * This overridden method sets the master catlet, which is expected
   * to be a VpmApplicationCATlet, and registers this command as double
   * click listener on its product component view.
   *
   * @param  masterCATlet The master catlet.
   **/
  public void setMasterCATlet( ICATlet masterCATlet )
    {
      super.setMasterCATlet( masterCATlet );

      //Registering the double cliks listener for the Product Component View
      productComponentView pProdCompView = (productComponentView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(productComponentViewClass == null ? (productComponentViewClass = classForName("com.lanvebex.vpm.product.catlet.view.productComponentView")) : productComponentViewClass);
      pProdCompView.addDblClickListener( this );
    }

  /**
   * No double click listener is removed here, unlike the registration done in setMasterCATlet.
   */
  public void cleanup()
  {
	  super.cleanup();  //do the default clean-up
  }	  
  /**
   * Returns the selected product components, or an empty list if there
   * is no selection.
   */
  public EnovDataSource[] getSelectedDocuments() {
    productComponent m_productComponent[] = 
		((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();

    // A null or empty selection yields an empty array, never null.
    if (m_productComponent == null || m_productComponent.length == 0)
    {
        return new EnovDataSource[0];
    }
    
    EnovDataSource enovDataSArr[] = new EnovDataSource[m_productComponent.length];

    for (int i=0; i< m_productComponent.length; ++i)
    {
        XNode selectednode = m_productComponent[i].getXNode();
        
        //No origin and no path context are passed here.
		enovDataSArr[i] = new EnovDataSource (selectednode, null, selectednode.Type);     
    }

	return enovDataSArr;
  }

  static Class classForName (String className)  {
      try  {
          return Class.forName( className ); 
      }
      catch( ClassNotFoundException e )  {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

  static Class productComponentViewClass;
}
