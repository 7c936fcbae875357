/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The immersive handlers' commands on the product structure, the queries and the edits:
 *
 *   CATPSExpand                  uuidList (the objects to expand), Level (1, or -1 for all), Flags
 *                                (31 with the documents, 16 without); result the expanded tree,
 *                                UTF-8 text, a row per object: its level, uuid, type, name and the
 *                                uuid of the object it is under (a document: of the object it is
 *                                linked to, DocumentLinkCommands)
 *   VDQ_PPRQLSelectCount         Param0 a query (PPRQLFilter); result how many objects it selects
 *   EWX_QuerySelectCount         XMLQuery the same; Count
 *   VDQ_PPRQLInitFetchedQuery, VDQ_PPRQLExecuteFetchedQuery
 *                                Param0 a query; result a row per object selected: uuid, type, name
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

class ImmersiveStructureCommands extends ImmersiveCommands
{
    ImmersiveStructureCommands(ProductDataStore store, XNodeMapper mapper)
    {
        super(store, mapper);
    }

    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("CATPSExpand"))
            expand(call);
        else if (name.equals("VDQ_PPRQLSelectCount") || name.equals("EWX_QuerySelectCount")) {
            StoredObject[] found = select(call, name.startsWith("VDQ") ? "Param0" : "XMLQuery");
            if (found != null)
                call.setOutput(name.startsWith("VDQ") ? "result" : "Count", found.length);
        }
        else if (name.equals("VDQ_PPRQLInitFetchedQuery") || name.equals("VDQ_PPRQLExecuteFetchedQuery")) {
            StoredObject[] found = select(call, "Param0");
            if (found != null)
                call.setOutput("result", rows(found));
        }
        else
            return false;
        return true;
    }

    /** The objects a query selects; null, the call failed, when it is not one. */
    private StoredObject[] select(CommandCall call, String input)
    {
        try {
            return new PPRQLFilter(call.getString(input, "")).select(store);
        } catch (IllegalArgumentException e) {
            call.fail(e.getMessage());
            return null;
        }
    }

    /** A row per object: uuid, type, name. */
    static String rows(StoredObject[] objects)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < objects.length; i++)
            text.append(uuid(objects[i])).append(COLUMN).append(objects[i].getType()).append(COLUMN).append(objects[i].getName()).append(ROW);
        return text.toString();
    }

    private void expand(CommandCall call) throws UnsupportedEncodingException
    {
        StoredObject[] roots = objects(call, "uuidList");
        if (roots == null)
            return;
        int levels = call.getInt("Level", 1);
        boolean documents = call.getString("Flags", "31").equals("31");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < roots.length; i++)
            expand(roots[i], null, 0, levels, documents, text);
        call.setOutput("result", new CATOctetList(text.toString().getBytes("UTF-8")));
    }

    private void expand(StoredObject object, StoredObject father, int level, int levels, boolean documents, StringBuffer text)
    {
        text.append(level).append(COLUMN).append(uuid(object)).append(COLUMN).append(object.getType()).append(COLUMN)
            .append(object.getName()).append(COLUMN).append(father == null ? "" : uuid(father)).append(ROW);
        StoredObject target = mapper.expandTarget(object);
        if (documents) {
            StoredObject[] linked = VariantData.targets(store, VariantData.links(store, target.getUUID(), null,
                                                                                 new String[] { DocumentLinkCommands.KIND }));
            for (int i = 0; i < linked.length; i++)
                text.append(level + 1).append(COLUMN).append(uuid(linked[i])).append(COLUMN).append(linked[i].getType())
                    .append(COLUMN).append(linked[i].getName()).append(COLUMN).append(uuid(object)).append(ROW);
        }
        if (levels >= 0 && level >= levels)
            return;
        StoredObject[] children = store.children(target.getUUID());
        for (int i = 0; i < children.length; i++)
            if (children[i].getReference() != null && children[i].getType().equals(CompareCommands.INSTANCE))
                expand(children[i], object, level + 1, levels, documents, text);
    }
}
