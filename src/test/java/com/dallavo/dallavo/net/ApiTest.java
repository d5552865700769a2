/*
 * Checks that Api's static endpoint strings come out whole even when the host class is initialised
 * before Api.
 */
package com.dallavo.dallavo.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * The endpoint addresses are built from the hosts whichever of Api and Api.BaseDefaultApi the
 * program touches first.
 */
public class ApiTest {

    @Test
    public void touchingTheHostsFirstStillGivesFullAddresses() throws Exception {
        URL classes = Api.class.getProtectionDomain().getCodeSource().getLocation();
        // A loader with no parent loads both classes again from their own code location, so their
        // static initialisers run afresh and in the order this test picks.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{classes}, null)) {
            Class<?> hosts = Class.forName("com.dallavo.dallavo.net.Api$BaseDefaultApi", true, fresh);
            String crm = (String) hosts.getField("XSJY_MODULE_API").get(null);
            Class<?> api = Class.forName("com.dallavo.dallavo.net.Api", true, fresh);
            // LOGIN must be the host plus its path; the second check also pins which host is
            // expected.
            assertEquals(crm + "/User/Login", api.getField("LOGIN").get(null));
            assertEquals("https://crmapi.broker.example/User/Login", api.getField("LOGIN").get(null));
        }
    }
}
