/*
 * Small static helpers that move text between strings and local files, read a properties file from
 * the app's assets, and fetch a URL's lines. Every method catches its own I/O exceptions and
 * prints the stack trace instead of throwing. A failure therefore shows up only as an empty
 * Properties, an empty string, a null list or an absent file. No state is kept between calls.
 */
package com.wellevex.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * @describe 文件读写操作工具类
 */
public class FileUtils {

    //读取assets目录文件
    public static Properties readAssetConfig(Context base, String configname) {
        // The Properties object is created before the checks, so a null context, a missing asset
        // manager or a failed load all return an empty, non-null object.
        Properties properties = new Properties();
        if (base == null) {
            LogUtils.e("The context is null.");
            return properties;
        }
        AssetManager assetmanager = base.getAssets();
        if (assetmanager == null) {
            LogUtils.e("The project dose not have an assets folder!");
            return properties;
        }
        // The stream is declared outside try so that finally can close it whichever step failed.
        // It stays null if open throws.
        InputStream in = null;
        try {
            in = assetmanager.open(configname);
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }


    /**
     * Replaces the file's whole content with the text encoded in the platform default charset,
     * creating any missing parent directories first. On failure the stack trace is printed and the
     * file may be left empty or absent.
     */
    public static void writeFile(String text, String filePath) {
        File file = new File(filePath);
        // getParentFile is null for a bare name such as "a.txt", which resolves against the
        // working directory, so there is nothing to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(text.getBytes());
            } finally {
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件写入
     */
    public static void appendWriteFile(String text, String filePath) {
        try {
            // The true flag opens the file in append mode. An absent file is created, but unlike
            // writeFile, missing parent directories are not.
            BufferedWriter bw = new BufferedWriter(new FileWriter(filePath, true));
            try {
                bw.write(text);
            } finally {
                bw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * readLine strips line terminators, so the lines are joined with nothing between them: a file
     * holding "a\nb\n" reads back as "ab". A missing or unreadable file yields the same empty
     * result as an empty file.
     */
    public static String readFile(File file) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder fileContents = new StringBuilder();
            String line;
            try {
                while ((line = br.readLine()) != null) {
                    fileContents.append(line);
                }
            } finally {
                br.close();
            }
            return fileContents.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String readFile(String fileName) {
        return readFile(new File(fileName));
    }

    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        try {
            // File.delete signals failure by returning false rather than throwing, for example
            // when the path does not exist, so the log line is the only record of the outcome.
            boolean success = file.delete();
            LogUtils.d("Delete file = " + fileName + ", success = " + success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取app专属的外部文件目录
     */
    public static String getExternalFilesDir(Context context, String dirname) {
        // The path is built by concatenating the shared external storage root, the package name
        // and dirname, rather than asked from the context.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files/" + dirname;
    }

    /**
     * Blocks the calling thread and reads the body as UTF-8 lines without terminators. Any failure
     * returns null, including a malformed URL, a network error or a read error, while a body with
     * no lines gives an empty list.
     */
    public static List<String> getContentFromWeb(String urlString) {
        List<String> result = new ArrayList<>();
        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            InputStream inputStream = connection.getInputStream();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.add(line);
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

}
