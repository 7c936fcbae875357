package ice.net;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.Test;

public class CookieManagerTest {

    @Test
    public void secureCookieIsSentOverHttpsOnly() throws Exception {
        CookieManager manager = new CookieManager();
        manager.addCookie(Cookie.parseFromString(new URL("https://portal.example.com/app/"), "SID=abc; Secure"));

        assertEquals("SID=abc", manager.getCookieStr(new URL("https://portal.example.com/app/page")));
        assertEquals("", manager.getCookieStr(new URL("http://portal.example.com/app/page")));
    }
}
