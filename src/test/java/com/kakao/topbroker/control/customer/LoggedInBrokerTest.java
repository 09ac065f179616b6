package com.kakao.topbroker.control.customer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.runner.RunWith;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** 客户、推荐页面测试的共同收尾：每个测试后退出登录，每个测试类结束时停掉替身服务（下个类重新载入数据） */
@RunWith(StubServerRunner.class)
public abstract class LoggedInBrokerTest {

    @After
    public void logOut() {
        BrokerSession.logOut();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }
}
