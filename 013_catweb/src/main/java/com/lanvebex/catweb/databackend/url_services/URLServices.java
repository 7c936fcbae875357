package com.lanvebex.catweb.databackend.url_services;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.documents.VPMDocument;

import java.net.URLEncoder;

public class URLServices {

    /**
     * Gives the URL's string related to the References
     * INPUT: PELeaf: Selected PELeaf in the Tree
     * OUTPUT: URLstring's value.
     */

    public String getURLFromPELeaf(PELeaf selectedLeaf)
    {
        String TempURLString=null;

        Document DocRef;

        String TempString="";

        DocRef= selectedLeaf.getDocument();

        String server = CommonSupport.getServerHost();

        // REMOTEFILE
        if( DocRef instanceof  FileDocumentV4){

            // get relative path
            String path = DocRef.getPathName();
            if (!path.startsWith("/"))
                path = "/" + path;

            // Get server
            TempString = "remotefile://"+server;

            // addPath file ID
            TempString = TempString + path ;


            System.out.println("REMOTEFILE Case:"+ TempString);

        }


        // URLDocument
        else if( DocRef instanceof  URLDocument){

            TempString = ((URLDocument)DocRef).getURLasString();

            System.out.println("URLDOCUMENT Case:"+ TempString);

        }//Leaf.URLDocument

        // LocalFileDocument

        else if( DocRef instanceof  LocalFileDocument   ){

            String p=DocRef.getPathName();

            p=p.replace('\\','/');

            TempString = "file:///"+ p;
            System.out.println("LOCALFILEDOCUMENT Case:"+ TempString);

        }

        // DeclarativeDocument

        else if( DocRef instanceof  DeclarativeDocumentV4 ){

            Uuid leafUuid = selectedLeaf.getUuid();
            String ID = leafUuid.getIdent();
            ONode lf = selectedLeaf.getsiblingTreeLeaf();

            // The father of the leaf's sibling tree node points to the source leaf, whose ident is
            // used as the data-source name.
            ONode f = (ONode) lf.getFather();
            PELeaf source = (PELeaf) f.getPointTo();

            String dsname=source.getUuid().getIdent();
            System.out.println("dsname="+dsname);
            System.out.println("pos dsname="+ID.indexOf(dsname));

            // This drops the source ident plus one separator character; ID "ds1/part.model" with
            // dsname "ds1" gives "part.model". An ID shorter than dsname.length()+1 makes
            // substring throw.
            String filename = ID.substring(dsname.length()+1);

            System.out.println("name before encoding="+filename);

            // Only the file name is encoded, with the platform default charset, so a space becomes
            // '+' and '/' becomes %2F, while dsname is left as is.
            filename = URLEncoder.encode(filename);

            System.out.println("name after encoding="+filename);

            String encodePath = dsname+'/'+filename;
            TempString = "declarativefile://"+server+"/"+encodePath;

        }

        // VPM
        else if ( DocRef instanceof VPMDocument ){

            PELeaf leaf=  ((PELeaf)selectedLeaf);

            // Coid and compid are written as lowercase hex, two digits per byte.
            String coid =byteArrayToString(((VPMDocument)DocRef).getCoid());

            String compid =byteArrayToString(((VPMDocument)DocRef).getCompid());

            String caenv =((VPMDocument)DocRef).getCaenv();
            // Only caenv and dbname get spaces turned into %20; the nickname and catab are
            // inserted unchanged.
            caenv= this.replaceSpaces(caenv);
            String dbname = ((VPMDocument)DocRef).getDbname();
            dbname=this.replaceSpaces(dbname);
            String internalname = leaf.getName();
            String catab = ((VPMDocument)DocRef).getCatab();

            String AnchorName =  "vpm://"+server+":0/";
            AnchorName = AnchorName+"Coid="+coid;
            AnchorName = AnchorName+"&Compid="+compid;
            AnchorName = AnchorName+"&Caenv="+caenv;
            AnchorName = AnchorName+"&Database="+dbname;
            AnchorName = AnchorName+"&Nickname="+internalname;
            // The '?' comes after the '&'-joined path parameters, so Catab is the only query
            // parameter.
            AnchorName=AnchorName+"?";
            AnchorName=AnchorName+"Catab="+catab;

            TempString = AnchorName;

            System.out.println("VPMDOCUMENT Case:"+ TempString);

        }

        // CDM
        else if ( DocRef instanceof CDMDocument ){

            PELeaf leaf=  ((PELeaf)selectedLeaf);

            String coid =byteArrayToString(((CDMDocument)DocRef).getCoid());

            String compid =byteArrayToString(((CDMDocument)DocRef).getCompid());

            String caenv =((CDMDocument)DocRef).getCaenv();
            caenv= this.replaceSpaces(caenv);
            String dbname = ((CDMDocument)DocRef).getDbname();
            dbname=this.replaceSpaces(dbname);
            String internalname = leaf.getName();
            String catab = ((CDMDocument)DocRef).getCatab();

            String AnchorName =  "vpm://"+server+":0/";
            AnchorName = AnchorName+"Coid="+coid;
            AnchorName = AnchorName+"&Compid="+compid;
            AnchorName = AnchorName+"&Caenv="+caenv;
            AnchorName = AnchorName+"&Database="+dbname;
            AnchorName = AnchorName+"&Nickname="+internalname;
            AnchorName=AnchorName+"?";
            AnchorName=AnchorName+"Catab="+catab;

            TempString = AnchorName;

            System.out.println("CDMDOCUMENT Case:"+ TempString);

        }

        // Other related to PDM Vault
        else {// PDMVault


            PELeaf leaf= (PELeaf)selectedLeaf;
            // The driver name comes from the leaf's origin, the type name from its type cast to
            // PELeaf, and the env and ident from its Uuid.
            String itsDriver = leaf.getFrom().getName();
            String itsType = ((PELeaf) leaf.getType()).getName();
            Uuid itsUuid = leaf.getUuid();
            String itsEnv = itsUuid.getEnv();
            String itsId = itsUuid.getIdent();

            String AnchorName =  "pdmvault://"+server+"/extract?";

            AnchorName += "DriverID="+itsDriver;
            AnchorName += "&TypeID="+itsType;
            AnchorName += "&EnvID="+itsEnv;
            AnchorName += "&ID="+itsId;

            TempString = AnchorName;
            System.out.println("PDMVault Case:"+ TempString);
        }


        TempURLString=TempString;
        return TempURLString;

    }

    // Auxiliar functions

    private String replaceSpaces (String p_caenv) {
        int pos = 0;

        // Each pass replaces the first remaining space, and the loop ends because "%20" contains
        // none; "a b c" becomes "a%20b c", then "a%20b%20c".
        while ((pos = p_caenv.indexOf(" ")) != -1) {
            p_caenv = p_caenv.substring(0,pos)
                      + "%20"
                      + ((pos+1 != p_caenv.length())
                          ? p_caenv.substring(pos+1)
                          : "");
        }
        return p_caenv;
    }


    private String byteArrayToString(byte[] e) {

        String ident="";

        for (int i = 0; i < e.length; i++) {

            // Masking keeps the value in 0..255, so a negative byte such as (byte)0xF3 gives "f3"
            // rather than a sign-extended string.
            int v = e[i] & 0xff;
            String s = Integer.toHexString(v) ;
            // Single digits are padded, so {0x0A, (byte)0xF3} gives "0af3", and an empty array
            // gives "".
            if (s.length() == 1) s="0"+s;
            ident += s;
        }

        return ident;
    }

}
