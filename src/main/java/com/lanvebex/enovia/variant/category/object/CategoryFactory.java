/*
 * Builds typed tree objects from VPM node records. createCatEdObject dispatches on the node's Type
 * string to the category, spec or variability-space builders. Each Node overload first converts
 * its argument with NodeUtilities.createXNode and then delegates to its XNode overload. Categories
 * and variability spaces that report children get placeholder child nodes added. createProd
 * rewrites legacy product nodes in place before choosing between PC and PRC.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
**  This class creates and returns selected Category objects.
**/
public class  CategoryFactory
                  implements CategoryProperties
{
    /**
     * Created on the first getInstance call. The builder methods are static, so the instance is
     * needed only for the printError helpers.
     */
    protected static CategoryFactory instance = null;

    // the shared instance is obtained through getInstance().
    protected CategoryFactory()
    {
    }

    public static CategoryFactory getInstance()
    {
        if( instance == null )
            instance = new CategoryFactory();
        return instance;
    }
    public static CatEdObject createCatEdObject( XNode node ) throws CategoryException
    {
        String typ = node.Type;
        CatEdObject result = null;
        // Any other type, including null, leaves result null and throws CategoryException with
        // "wInvalidType". Example: a node typed "ENOVIA_EFF_MOD" is rejected here even though
        // createMod exists.
        if( CategoryFactory.CATEGORY.equals( typ ) )
        {
            result = createCat( node );
        }
        else if( CategoryFactory.SPECIFICATION.equals( typ ) )
        {
            result = createSpec( node );
        }
        else if( CategoryFactory.VARIABILITYSPACE.equals( typ ) )
        {
            result = createVS( node );
        }
        if(result == null)
        {
            throw new CategoryException("wInvalidType", typ);
        }
        return result;
    }

    public static Cat createCat( Node node ) throws CategoryException
    {
        return createCat( NodeUtilities.createXNode( node ) );
    }

    public static Cat createCat( XNode node )
    {
        Cat result = new Cat( node );
        // A HolderNode child is added only when the node reports at least one child, so a category
        // without children has no children in the tree.
        if( result.getNode().ChildrenCount > 0 )
            result.add( new HolderNode() );
        return result;
    }


    public static Spec createSpec( Node node ) throws CategoryException
    {
        return createSpec( NodeUtilities.createXNode( node ) );
    }
    public static Spec createSpec( XNode xNode )
    {
        return new Spec( xNode );
    }

    public static VarSpace createVS( Node node ) throws CategoryException
    {
        return createVS( NodeUtilities.createXNode( node ) );
    }
    public static VarSpace createVS( XNode xNode )
    {
        VarSpace vs = new VarSpace( xNode );
        // A space with children gets two folder nodes, modifications first and then configuration
        // handlers, each with a localized label and an icon key. A space with no children gets
        // none.
        if( vs.getNode().ChildrenCount > 0 )
        {
            vs.add( new VarSpaceFldrNode( VariantLanguage.getString("vsModRtLbl"),
                                          "vsModFldrIcon" ) );
            vs.add( new VarSpaceFldrNode( VariantLanguage.getString("vsChRtLbl"),
                                          "vsChFldrIcon" ) );
        }
        return vs;
    }
    
    public static VsModification createMod( Node node ) throws CategoryException
    {
        return createMod( NodeUtilities.createXNode( node ) );
    }
    public static VsModification createMod( XNode xNode )
    {
        return new VsModification( xNode );
    }

    public static VsCfgHandler createCH( Node node ) throws CategoryException
    {
        return createCH( NodeUtilities.createXNode( node ) );
    }
    public static VsCfgHandler createCH( XNode xNode )
    {
        return new VsCfgHandler( xNode );
    }

    /**
     * Turns Variant Product Configuration Node structure into the correct VPM Config Node
     */
    public static Prod createProd( XNode pccNodeStruct )
    {
        Prod result = null;
        // Only the last entry of Nodes decides the result, so the array must not be empty.
        Node last = pccNodeStruct.Nodes[pccNodeStruct.Nodes.length - 1];
        // The last node is modified in place, so the caller's structure keeps the corrected type,
        // UUID and name.
        if( LEGACYTYPE.equals(last.Type) )
        {
            // Correct partial PPR node errors
            Integer type = NodeUtilities.getIntValue(last,"TYPE");
            if(type != null)
            {
                // Example: a "VARIANT" node with TYPE 0 becomes a root class and yields a PRC; any
                // other TYPE value yields a PC. With no TYPE attribute the type stays "VARIANT"
                // and the method returns null.
                if(type.intValue() == 0)
                {
                    last.Type = "ENOVIA_VPMProductRootClass";
                }
                else
                {
                    last.Type = "ENOVIA_VPMProductClass";
                }
            }
            // UUID and Name are copied from the OID and ID attributes even when TYPE is missing.
            last.UUID = NodeUtilities.getOctetSeqValue(last, "OID");
            last.Name = NodeUtilities.getStringValue(last, "ID");
        }
        if( "ENOVIA_VPMProductClass".equals( last.Type ) )
        {
            result = new PC( pccNodeStruct );
        }
        else if( "ENOVIA_VPMProductRootClass".equals( last.Type ) )
        {
            result = new PRC( pccNodeStruct );
        }
        return result;
    }
    protected void printError( String msg )
     {
         // The exception is never thrown; its stack trace shows where printError was called from.
         Exception ex = new Exception(msg);
         ex.printStackTrace();
     }
    protected void printError( String msg, XNode node )
     {
         Exception ex = new Exception(msg);
        // The node is dumped before the stack trace is printed.
        NodeUtilities.print(node, msg, "" );
         ex.printStackTrace();
     }
}
