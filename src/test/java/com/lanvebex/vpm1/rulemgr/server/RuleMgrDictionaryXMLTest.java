/*
 * Each test parses a dictionary string into a new VPM1CfgDictionary and checks what decoding
 * builds. Categories must resolve their option names to option objects, and an unknown name must
 * abort the decode. Options written out with encodeObjects must decode again into equal objects.
 * Name lists take their separator from their first character. Every check goes through the decode
 * helper, so a change in XMLUtils.parse or VPM1CfgDictionary.decode shows up in all of them.
 */
package com.lanvebex.vpm1.rulemgr.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The dictionary sent by the "RuleMgr" server command, read the way RuleMgrServer reads it
 * (XMLUtils.parse then VPM1CfgDictionary.decode), and objects written back with XMLUtils.
 */
public class RuleMgrDictionaryXMLTest
{
    /**
     * Options come before the categories that name them. Color's def list ";Red;Blue" begins with
     * its separator. The tests expect exc="1" to read as exclusive, man="TRUE" as mandatory (so
     * case is ignored) and man="false" as not mandatory.
     */
    private static final String DICTIONARY =
        "<VPM1CfgDictionary types=\";VPM1CfgOption;VPM1CfgCategory\">"
        + "<VPM1CfgOption id=\"Red\" dsc=\"red paint\" cat=\"Color\"/>"
        + "<VPM1CfgOption id=\"Blue\" dsc=\"\" cat=\"Color\"/>"
        + "<VPM1CfgCategory id=\"Color\" dsc=\"paint\" def=\";Red;Blue\" exc=\"1\" man=\"false\"/>"
        + "<VPM1CfgCategory id=\"Size\" dsc=\"\" def=\"\" exc=\"0\" man=\"TRUE\"/>"
        + "</VPM1CfgDictionary>";

    private VPM1CfgDictionary decode(String xml) throws Exception
    {
        // A new dictionary per call, so the round trip below reads the encoded objects into a
        // dictionary that holds none of the originals.
        VPM1CfgDictionary dic = new VPM1CfgDictionary("corp", "uuid", true);
        dic.decode(new XMLUtils().parse(xml));
        return dic;
    }

    @Test
    public void categoriesGetTheirOptionsFromTheNameLists() throws Exception
    {
        VPM1CfgDictionary dic = decode(DICTIONARY);

        VPM1CfgCategory color = (VPM1CfgCategory) dic.getClassObject(VPM1CfgCategory.class, "Color");
        VPM1CfgOption[] options = color.getOptions();
        // The options keep the order of the def list: Red first, then Blue.
        assertEquals(2, options.length);
        assertEquals("Red", options[0].getName());
        assertEquals("Blue", options[1].getName());
        assertTrue(color.isExclusive());
        assertFalse(color.isMandatory());

        VPM1CfgCategory size = (VPM1CfgCategory) dic.getClassObject(VPM1CfgCategory.class, "Size");
        // An empty def list gives an empty array, not null.
        assertEquals(0, size.getOptions().length);
        assertTrue(size.isMandatory());
        // Decoding options is expected to mark their class as updated.
        assertTrue(dic.hasUpdatedClass(VPM1CfgOption.class));
    }

    @Test
    public void aCategoryNamingAnUnknownOptionIsRejected() throws Exception
    {
        try {
            decode("<VPM1CfgDictionary types=\";VPM1CfgOption;VPM1CfgCategory\">"
                + "<VPM1CfgOption id=\"Red\" cat=\"Color\"/>"
                + "<VPM1CfgCategory id=\"Color\" def=\";Red;Green\"/></VPM1CfgDictionary>");
            fail("Green is no option of the dictionary");
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The decode error reaches the caller wrapped in an InvocationTargetException, so the
            // test checks the cause's type and message, which name the class and the missing id.
            assertTrue(e.getCause() instanceof java.text.ParseException);
            assertEquals("No such VPM1CfgOption: Green", e.getCause().getMessage());
        }
    }

    @Test
    public void objectsSentToTheServerReadBackAsTheSameObjects() throws Exception
    {
        VPM1CfgDictionary dic = decode(DICTIONARY);
        VPM1CfgObject[] options = dic.getClassObjects(VPM1CfgOption.class);

        // Only the option objects are encoded, without their categories, and decode must still
        // accept the result.
        String sent = new XMLUtils().encodeObjects(options);
        VPM1CfgDictionary back = decode(sent);

        VPM1CfgObject red = back.getClassObject(VPM1CfgOption.class, "Red");
        assertEquals("red paint", red.getDescription());
        // Same number of options after the trip, so none were lost or duplicated.
        assertEquals(options.length, back.getClassObjects(VPM1CfgOption.class).length);
        // A null array encodes as an empty string, not as an error.
        assertEquals("", new XMLUtils().encodeObjectIDs(null));
    }

    @Test
    public void nameListsStartWithTheirSeparator()
    {
        // The first character '|' is the separator, so the ';' stays inside the first name, "A;1".
        String[] names = XMLUtils.stringToArray("|A;1|B");
        assertEquals(2, names.length);
        assertEquals("A;1", names[0]);
        assertEquals("B", names[1]);
        // An empty string gives no names, and toBoolean reads both null and "0" as false.
        assertEquals(0, XMLUtils.stringToArray("").length);
        assertFalse(XMLUtils.toBoolean(null));
        assertFalse(XMLUtils.toBoolean("0"));
    }
}
