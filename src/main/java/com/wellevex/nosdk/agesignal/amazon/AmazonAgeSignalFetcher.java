package com.wellevex.nosdk.agesignal.amazon;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import com.wellevex.common.utils.ThreadHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AmazonAgeSignalFetcher {

    /**
     * Age data comes from the Amazon Appstore content provider at this URI.
     */
    private static final Uri USER_DATA_URI = Uri.parse("content://amzn_appstore/getUserAgeData");

    public AmazonUserData fetchAgeData(Context context) throws InterruptedException, ExecutionException, TimeoutException {
        final CancellationSignal cancellationSignal = new CancellationSignal();
        // The query runs on a worker thread so the caller waits at most 5 seconds.
        Future future = ThreadHelper.submit(() -> queryUserData(context, cancellationSignal));

        try {
            // Failures inside queryUserData reach the caller wrapped in ExecutionException.
            return (AmazonUserData) future.get(5, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // 超时时取消操作
            cancellationSignal.cancel();
            // 同时尝试中断线程
            future.cancel(true);
            throw new TimeoutException("Amazon get age sinal timeout 5s");
        }
    }

    private AmazonUserData queryUserData(Context context, CancellationSignal cancellationSignal) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(USER_DATA_URI, null, null, null, null, cancellationSignal);
            // A null cursor or an empty result is treated as an error. Only the first row is read.
            if (cursor == null || !cursor.moveToFirst())
                throw new RuntimeException("No exist user data");

            // getColumnIndex returns -1 for an absent column, and that field then stays null.
            int responseStatusIndex = cursor.getColumnIndex("responseStatus");
            int userStatusIndex = cursor.getColumnIndex("userStatus");
            int ageLowerIndex = cursor.getColumnIndex("ageLower");
            int ageUpperIndex = cursor.getColumnIndex("ageUpper");
            int userIdIndex = cursor.getColumnIndex("userId");
            int mostRecentApprovalDateIndex = cursor.getColumnIndex("mostRecentApprovalDate");

            String responseStatus = responseStatusIndex != -1 ? cursor.getString(responseStatusIndex) : null;
            String userStatus = userStatusIndex != -1 ? cursor.getString(userStatusIndex) : null;
            // Checked with isNull so a missing age stays null rather than becoming 0 from getInt.
            Integer ageLower = ageLowerIndex != -1 && !cursor.isNull(ageLowerIndex) ? Integer.valueOf(cursor.getInt(ageLowerIndex)) : null;
            Integer ageUpper = ageUpperIndex != -1 && !cursor.isNull(ageUpperIndex) ? Integer.valueOf(cursor.getInt(ageUpperIndex)) : null;
            String userId = userIdIndex != -1 ? cursor.getString(userIdIndex) : null;
            String mostRecentApprovalDate = mostRecentApprovalDateIndex != -1 ? cursor.getString(mostRecentApprovalDateIndex) : null;
            return new AmazonUserData(responseStatus, userStatus, ageLower, ageUpper, userId, mostRecentApprovalDate);
        } catch (Exception e) {
            // Every failure, including the empty-result case, is rethrown with only its message
            // kept.
            throw new RuntimeException("Query Amazon failed, " + e.getMessage());
        } finally {
            // The cursor is closed on every path, including failures and cancellation.
            if (cursor != null) cursor.close();
        }
    }

}
