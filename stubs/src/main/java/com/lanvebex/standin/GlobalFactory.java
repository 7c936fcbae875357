/*
 * Part of the stand-in for the product servers (see ProductServerHost): the global factory
 * (CATGlobalFactoryIDL) of a launched server, which the real servers serve from their libraries.
 * It creates, by implementation name, the objects it serves itself (the library name is not
 * needed here), and asks its providers, in turn, for the other names; a name nobody serves gets a
 * nil reference, which the callers check.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model._CATGlobalFactoryIDLImplBase;

import java.util.Hashtable;

public class GlobalFactory extends _CATGlobalFactoryIDLImplBase
{
    /** Implementation name to the class of the object created for it. */
    private static final Hashtable served = new Hashtable();

    static {
        served.put("CATBuildLevelORBImpl", CATBuildLevelORBImpl.class);
        served.put("CATServerLogicalNameORBImpl", CATServerLogicalNameORBImpl.class);
        served.put("CATFileTreeModelNlsFactoryIDLImplementation", CATFileTreeModelNlsFactoryIDLImplementation.class);
        served.put("CATDeclarativeTreeModelNlsFactoryIDLImplementation", CATDeclarativeTreeModelNlsFactoryIDLImplementation.class);
        served.put("CATDeclarativeTreeModelFactoryIDLImplementation", CATDeclarativeTreeModelFactoryIDLImplementation.class);
        served.put("CATDeclarativeManagerNlsFactoryImpl", CATDeclarativeManagerNlsFactoryImpl.class);
        served.put("CATFileStreamerFactoryNlsIDLImpl", CATFileStreamerFactoryNlsIDLImpl.class);
        served.put("CATUploaderNlsFactoryIDLImpl", CATUploaderNlsFactoryIDLImpl.class);
        served.put("CATXMLSettingRepositoryNlsIDLImpl", CATXMLSettingRepositoryNlsIDLImpl.class);
        served.put("CATV4Scene3DFactoryIDLImplementation", CATV4Scene3DFactoryIDLImplementation.class);
        served.put("CATV4LoadFactoryIDLImplementation", CATV4LoadFactoryIDLImplementation.class);
        served.put("CATPickUrlFactoryNlsIDLImplementation", CATPickUrlFactoryNlsIDLImplementation.class);
        served.put("CATImageReaderFactoryIDLImpl", CATImageReaderFactoryIDLImpl.class);
        served.put("CATUnlinkModelFactoryImplementation", CATUnlinkModelFactoryImpl.class);
        served.put("CATV4ReporterTreeModelFactoryIDLImplementation", CATV4ReporterTreeModelFactoryIDLImplementation.class);
        served.put("CATV4AECAttributeFactoryNlsIDLImplementation", CATV4AECAttributeFactoryNlsIDLImplementation.class);
    }

    public CATFactoryIDL createFactory(String impl_code, String impl_name)
    {
        org.omg.CORBA.Object obj = create(impl_code, impl_name);
        return (obj == null) ? null : CATFactoryIDLHelper.narrow(obj);
    }

    public org.omg.CORBA.Object createObject(String impl_code, String impl_name)
    {
        return create(impl_code, impl_name);
    }

    /** A new object for the implementation name, connected to the ORB; null if none is served. */
    private org.omg.CORBA.Object create(String impl_code, String impl_name)
    {
        Class c = (impl_code == null) ? null : (Class) served.get(impl_code);
        if (c != null) {
            try {
                return (org.omg.CORBA.Object) c.newInstance();
            } catch (InstantiationException e) {
                throw new org.omg.CORBA.INTERNAL(e.toString());
            } catch (IllegalAccessException e) {
                throw new org.omg.CORBA.INTERNAL(e.toString());
            }
        }
        FactoryProvider[] providers = ProductServerHost.getProviders();
        for (int i = 0; i < providers.length; i++) {
            org.omg.CORBA.Object obj = providers[i].createFactory(impl_code, impl_name);
            if (obj != null)
                return obj;
        }
        System.out.println("No implementation " + impl_code + " (" + impl_name + ") in this server");
        return null;
    }
}
