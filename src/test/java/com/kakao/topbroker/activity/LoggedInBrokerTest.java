package com.kakao.topbroker.activity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.runner.RunWith;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** The common end of tests that log in: after each test the broker logs out and the screens it left close;
 *  after each class the stand-in stops (the next class loads its data anew). */
@RunWith(StubServerRunner.class)
public abstract class LoggedInBrokerTest {

    @After
    public void logOut() {
        AppLogin.logOut();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }
}
