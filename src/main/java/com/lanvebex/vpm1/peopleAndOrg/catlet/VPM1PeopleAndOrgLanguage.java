/*
 * Gives static access to widget and message strings through one shared Language instance built
 * over the VPM1PeopleAndOrgWidgets and VPM1PeopleAndOrgMessages bundles.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.tools.resource.Language;

public class VPM1PeopleAndOrgLanguage extends Language
{
        /**
         * Created once, when the class is initialized; both static lookups use it.
         */
        static Language instance = new VPM1PeopleAndOrgLanguage("VPM1PeopleAndOrgWidgets", "VPM1PeopleAndOrgMessages");

        VPM1PeopleAndOrgLanguage(String widgetsBundle, String messagesBundle)
        {
                super(widgetsBundle, messagesBundle);
        }

        public static String getWidgetsString(String key)
        {
                return instance._getWidgetsString(key);
        }

        public static String getMessagesString(String key)
        {
                return instance._getMessagesString(key);
        }
}
