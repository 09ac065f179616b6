package com.dorvono.dorvono.component.hxthreadmanager;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Service with a handler thread for executing Runnables.
 */
public interface HandlerExecutorService extends ScheduledExecutorService {

    void quit();

    boolean isHandlerThread();
}
