package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.infra.CfgSOContext;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A dialog box to create and modify groups of Mods
 */
public class CfgGroupModEditor 
    extends OKCancelCommandDialogNoClose
{
    public CfgGroupModEditorView _content=null;
    private BaseObject _groupMod=null;
    private CfgModel    _cfgModel=null;
    private int _modEditorMode=-1;

    /**
     * Constructor of CfgGroupModEditor
     * @param catlet the catlet in which the dialog will be displayed
     * @param model the underlying model
     * @param nlsgroupMod the group Mod obtained by selection in a list
     */
    public CfgGroupModEditor(JCATlet catlet, CfgModel model, NlsBaseObject nlsgroupMod)
    {
        // The parent frame is found from the catlet's window; if that window is not a Frame the
        // cast throws ClassCastException.
        super((Frame)SwingUtilities.windowForComponent(catlet), new String("Group Mod Editor"));

        // The CORBA strings of the selected object are copied into a plain BaseObject; the uid
        // array is shared, not copied.
        BaseObject groupMod = new BaseObject();
        groupMod.name = CorbaServices.convertCorbaStringToString(nlsgroupMod.name);
        groupMod.type = CorbaServices.convertCorbaStringToString(nlsgroupMod.type);
        groupMod.info = CorbaServices.convertCorbaStringToString(nlsgroupMod.info);
        groupMod.uid  = nlsgroupMod.uid;

        _groupMod = groupMod;
        _content = new CfgGroupModEditorView(catlet,model,groupMod);
        _cfgModel= model;
        getContentPane().add(_content.getGUI());
       
        pack();
    }
    /**
     * Constructor of CfgGroupModEditor
     * @param catlet the catlet in which the dialog will be displayed
     * @param nlsgroupMod the group Mod obtained by selection in a list
     * @param modEditorMode the editor mode passed to the view
     */
    public CfgGroupModEditor(JCATlet catlet, NlsBaseObject nlsgroupMod, int modEditorMode)
    {
        super((Frame)SwingUtilities.windowForComponent(catlet), new String("Group Mod Editor"));

      // The mode must be set before init, because init reads it to configure the view.
      this._modEditorMode = modEditorMode;
      init(catlet,nlsgroupMod);
    }
    /**
     * Constructor of CfgGroupModEditor
     * @param catlet the catlet in which the dialog will be displayed
     * @param nlsgroupMod the group Mod obtained by selection in a list
     */
    public CfgGroupModEditor(JCATlet catlet, NlsBaseObject nlsgroupMod)
    {
        super((Frame)SwingUtilities.windowForComponent(catlet), new String("Group Mod Editor"));
      
      init(catlet,nlsgroupMod);
    }

    /**
     * This is called from two constructors after super; it builds the group Mod from the PV
     * service and the view from the static model.
     */
    public void init(JCATlet catlet, NlsBaseObject nlsgroupMod)
    {
      CfgModel model = CfgStaticModel.getCfgModel();

          _groupMod = new BaseObject();

          Vector args = null;
      // getPVGMod is expected to return uid, name, type and info at indexes 0 to 3; a shorter
      // vector throws ArrayIndexOutOfBoundsException. A null result leaves the new object's fields
      // unset.
      if( null != (args = CfgMngPV.getPVGMod(nlsgroupMod.uid)) )
          {
              if( null != args.elementAt(0) ) _groupMod.uid  = (byte[]) args.elementAt(0);
        else _groupMod.uid = new byte[0];

        if( null != args.elementAt(1) ) _groupMod.name = (String)       args.elementAt(1);
        else _groupMod.name = new String(new byte[0]);

        if( null != args.elementAt(2) ) _groupMod.type = (String)       args.elementAt(2);
        else _groupMod.type = new String("PV");

        if( null != args.elementAt(3) ) _groupMod.info = (String)       args.elementAt(3);
        else _groupMod.info = new String(new byte[0]);

          }

          NlsBaseObject nls = null;
      CfgSOContext ctx;
      // With no context found, the view still gets a placeholder context of type "PVCV" with an
      // empty uid, name and info.
      if( null != (ctx = CfgMngPV.getContext(nlsgroupMod.uid)) )
          {
        if( null == nls ) nls = new NlsBaseObject();
              nls.uid = ctx.getUid();
        nls.name = CorbaServices.convertStringToCorbaString(ctx.getContextName());
        nls.type = CorbaServices.convertStringToCorbaString("PVCV");
        nls.info = CorbaServices.convertStringToCorbaString(ctx.getInfo());
          }
      else
      {
        if( null == nls ) nls = new NlsBaseObject();
        nls.uid  = new byte[0];
        nls.name = CorbaServices.convertStringToCorbaString("");
        nls.type = CorbaServices.convertStringToCorbaString("PVCV");
        nls.info = CorbaServices.convertStringToCorbaString("");
      }
      
          _content = new CfgGroupModEditorView(catlet,model,_groupMod,CfgNLSConversionServices.convert(nls));
      
      // Only modes 1 and 2 are passed through; any other value, including the default -1, becomes
      // -1.
      if (_modEditorMode == 1)
      {
        _content.setModEditorMode(1);
      }
      else if (_modEditorMode == 2)
      {
        _content.setModEditorMode(2);
      }
      else
      {
        _content.setModEditorMode(-1);
      }

          _cfgModel= model;
          getContentPane().add(_content.getGUI());
          
          pack();
    }

    /**
     * Constructor of CfgGroupModEditor
     * @param catlet the catlet in which the dialog will be displayed
     * @param model the underlying model
     * @param groupMod the group Mod obtained by selection in a list
     */
    public CfgGroupModEditor(JCATlet catlet, CfgModel model, BaseObject groupMod)
    {
        super((Frame)SwingUtilities.windowForComponent(catlet), new String("Group Mod Editor"));

        _groupMod = groupMod;
        _content = new CfgGroupModEditorView(catlet,model,groupMod);
        _cfgModel= model;
        getContentPane().add(_content.getGUI());
        
        pack();
    }
    
    /**
     * Constructor of CfgGroupModEditor
     * @param catlet the catlet in which the dialog will be displayed
     * @param groupMod the group Mod obtained by selection in a list
     */
    public CfgGroupModEditor(JCATlet catlet, BaseObject groupMod)
    {
        // This variant reloads the object from the PV service by uid and ignores the other fields
        // of the passed groupMod.
        super((Frame)SwingUtilities.windowForComponent(catlet), new String("Group Mod Editor"));

      CfgModel model = CfgStaticModel.getCfgModel();

          NlsBaseObject nls = new NlsBaseObject();
          Vector args = null;
      if( null != (args = CfgMngPV.getPVGMod(groupMod.uid)) )
          {
              if( null != args.elementAt(0) ) nls.uid  = (byte[]) args.elementAt(0);
        else nls.uid = new byte[0];

        if( null != args.elementAt(1) ) nls.name = CorbaServices.convertStringToCorbaString((String)    args.elementAt(1));
        else nls.name = CorbaServices.convertStringToCorbaString(new String(""));

        if( null != args.elementAt(2) ) nls.type = CorbaServices.convertStringToCorbaString((String)    args.elementAt(2));
        else nls.type = CorbaServices.convertStringToCorbaString(new String("PV"));

        if( null != args.elementAt(3) ) nls.info = CorbaServices.convertStringToCorbaString((String)    args.elementAt(3));
        else nls.info = CorbaServices.convertStringToCorbaString(new String(""));
          }

          NlsBaseObject nls_ctx = null;
      CfgSOContext ctx;
      if( null != (ctx = CfgMngPV.getContext(groupMod.uid)) )
          {
        if( null == nls_ctx ) nls_ctx = new NlsBaseObject();
              nls_ctx.uid = ctx.getUid();
        nls_ctx.name = CorbaServices.convertStringToCorbaString(ctx.getContextName());
        nls_ctx.type = CorbaServices.convertStringToCorbaString("PVCV");
        nls_ctx.info = CorbaServices.convertStringToCorbaString(ctx.getInfo());
          }
      else
      {
        if( null == nls_ctx ) nls_ctx = new NlsBaseObject();
        nls_ctx.uid  = new byte[0];
        nls_ctx.name = CorbaServices.convertStringToCorbaString("");
        nls_ctx.type = CorbaServices.convertStringToCorbaString("PVCV");
        nls_ctx.info = CorbaServices.convertStringToCorbaString("");
      }

      // If getPVGMod returned null, nls keeps its default fields and this conversion receives them
      // unchanged.
      _groupMod = CfgNLSConversionServices.convert(nls);

          _content = new CfgGroupModEditorView(catlet,model,_groupMod,CfgNLSConversionServices.convert(nls_ctx));
  
  _cfgModel= model;
        getContentPane().add(_content.getGUI());
        
        pack();
    }
    
  /**
   * Delegates to the view; the view must already be built, so this is valid only after
   * construction.
   */
  public void setCommonConditionOnly(boolean isCommon)
  {
    _content.setCommonConditionOnly(isCommon);
  }

    /**
     * Manages button actions
     * @param e the event
     */
    public void actionPerformed(ActionEvent e) {
        // The waiting cursor is hidden at the end on every path, including when OK validation
        // fails and the dialog stays open.
        CommonSupport.showWaitingCursor();

        if(e.getSource().equals(OKButton))
        {
            // The dialog closes only if the view accepts the OK action; on failure it stays open
            // for correction.
            if (_content.performOkAction() )
            {
                dispose();
                closeDialog();
            }
        }

        if(e.getSource().equals(cancelButton))
        {
            _content.performCancelAction();
            dispose();
            closeDialog();
        }

        CommonSupport.hideWaitingCursor();
    }
}
