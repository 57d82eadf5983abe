package com.gartemex.jingle;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/** The set-up the CRM job classes share: the stand-in server, and CrmTest's log-in and clean-up around each test. */
public abstract class CrmJobs {

    final CrmTest crm = new CrmTest();

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void logIn() {
        crm.logIn();
    }

    @After
    public void end() {
        crm.end();
    }
}
