/*
 * Checks that the crash handler is already installed as the default handler once the test
 * application has started. It also checks that saveCrashInfo writes a log file under a "crash"
 * folder containing the thread name and the exception text. The exception is passed in directly
 * and never thrown.
 */
package com.dorvono.rxlibui.component.crash;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest
{
    /** 应用启动即接管未捕获异常，崩溃时把线程名和堆栈写进 files/crash 下的日志 */
    @Test
    public void theAppInstallsItAndCrashesAreLogged() throws Exception
    {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        CrashHandler handler = CrashHandler.getInstance(RuntimeEnvironment.getApplication());

        // The thread is only constructed, never started; its name is all the log needs.
        File log = handler.saveCrashInfo(new Thread("worker-7"), new IllegalStateException("boom"));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(log.getParentFile().getName().equals("crash"));
        assertTrue(text.contains("thread: worker-7"));
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
    }
}
