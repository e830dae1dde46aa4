package com.wellevex.network;

import com.wellevex.common.utils.OMNICommonThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the thread pool that RealCall runs its requests on.
 */
public class RequestClient {
    private final ExecutorService executorService =
            Executors.newCachedThreadPool(new OMNICommonThreadFactory("Request"));

    public ExecutorService executorService() {
        return executorService;
    }
}
