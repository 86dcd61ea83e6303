package com.veltetro.flashchat;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.Store;

/** Test support: one server stand-in for the test class; each test logs its own user in, and its link and requests are dropped after. */
public abstract class ServerTest {
    protected static AppLink link;
    protected static Store store;
    protected static int users;
    protected Store.User me;

    @BeforeClass
    public static void startServer() throws Exception {
        link = new AppLink();
        store = link.server.getStore();
    }

    @AfterClass
    public static void stopServer() {
        link.stop();
    }

    @After
    public void endAppWork() {
        // A screen's wake-up profile fetch still in flight would answer into the next test's app
        // and put this test's user in place of the next one's.
        AppLink.endAppWork();
    }
}
