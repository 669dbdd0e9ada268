package com.pridefen.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's pool for network and image work. */
public final class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private BackgroundExecutor() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
