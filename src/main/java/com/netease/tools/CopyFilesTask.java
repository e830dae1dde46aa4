/*
 * Copies asset files to destinations given as two parallel path arrays in the background and
 * publishes the fraction done; callers poll the result and progress fields, where result holds the
 * first error text, or null on success, and progress is set to -1 on failure.
 */
package com.netease.tools;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

//
// 拷贝文件任务
//
class CopyFilesTask extends AsyncTask<String[], Float, String>
{
    public final static String TAG = "XCBWTools_CopyFiles";

    public String result = null;
    public float progress = 0.0f;

    @Override
    protected void onPreExecute()
    {
        Log.i(TAG, "Begin copying files task...");
    }

    // 拷贝文件
    @Override
    protected String doInBackground(String[] ... values)
    {
        // execute must get the source array first and the destination array second.
        String [] source_files = values[0];
        String [] dest_files = values[1];
        if(source_files == null)
        {
            return "Source files is null!";
        }
        if(dest_files == null)
        {
            return "Dest files is null!";
        }
        if(source_files.length != dest_files.length)
        {
            return "Source files doesn't match dest files";
        }
        final int fileCount = source_files.length;
        for(int i = 0; i < fileCount; i++)
        {
            try {
                Log.i(TAG, "copy file: " + source_files[i] + " to " + dest_files[i]);
                Utility.CopyFileFromAssetsTo(source_files[i], dest_files[i]);
                // With 4 files the published values are 0.25, 0.5, 0.75 and 1.0.
                publishProgress((i+1)/(float)fileCount);
            }
            catch (IOException ex)
            {
                // Stops at the first failed copy; files copied before it are left in place.
                return ex.toString();
            }
        }
        return null;
    }

    // 更新进度条
    @Override
    protected void onProgressUpdate(Float ... values)
    {
        // Runs on the UI thread, like onPostExecute.
        this.progress = values[0];
    }

    @Override
    protected void onPostExecute(String error)
    {
        this.result = error;
        // 清除进度
        if(error != null)
        {
            this.progress = -1.0f;
        }
    }
}
