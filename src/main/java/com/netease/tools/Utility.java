/*
 * Copies an asset of the current Unity activity to an absolute path in 8 KiB chunks. An existing
 * file at the path is truncated and overwritten, and try-with-resources closes both streams even
 * when the copy throws; UnityPlayer.currentActivity must already be set.
 */
package com.netease.tools;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utility
{
    // 从 assets 拷贝文件到绝对路径，父目录不存在时创建；asset 不存在时抛出 IOException
    public static void CopyFileFromAssetsTo(String assetPath, String destPath) throws IOException
    {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if(parent != null && !parent.exists())
        {
            parent.mkdirs();
        }
        try (InputStream in = UnityPlayer.currentActivity.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(dest))
        {
            byte[] buffer = new byte[8192];
            int n;
            while((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
        }
    }
}
