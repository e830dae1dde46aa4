/*
 * Calls the request's blocking performRequest on AsyncTask's background thread; the task itself
 * yields no result.
 */
package com.netease.leihuo.tracker.http;

import android.os.AsyncTask;

/**
 * Runs a request off the main thread.
 */
class RequestTask extends AsyncTask<Void, Void, Void> {

    private final HttpRequest request;

    RequestTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        request.performRequest();
        return null;
    }
}
