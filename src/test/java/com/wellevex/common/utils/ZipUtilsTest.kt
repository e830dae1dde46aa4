/*
 * Builds small zip files and passes each to ZipUtils.unzip, which reports through a callback.
 * Every entry gets the body "hi" unless its name ends in "/", which makes it a directory entry.
 * Normal entries are expected under the output folder. Any entry whose name climbs out with "../"
 * must fail with code -1 and a message naming the entry, and nothing may be written outside the
 * target.
 */
package com.wellevex.common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ZipUtilsTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun unzip(vararg entries: String): String {
        val zip = File(tmp.root, "res.zip")
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            entries.forEach { name ->
                out.putNextEntry(ZipEntry(name))
                if (!name.endsWith("/")) out.write("hi".toByteArray())
                out.closeEntry()
            }
        }
        // The callback may fire on another thread, so results go through a blocking queue. poll
        // waits up to ten seconds, and the !! fails the test if nothing arrived.
        val result = LinkedBlockingQueue<String>()
        ZipUtils.unzip(zip.path, File(tmp.root, "out").path, object : ZipUtils.Callback {
            override fun onSuccess(unzipDirPath: String) { result.add("ok:$unzipDirPath") }
            override fun onFailed(code: Int, msg: String?) { result.add("failed:$code:$msg") }
        })
        return result.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun unzipsInside_andRefusesEntriesLeavingTheTarget() {
        assertEquals("ok:" + File(tmp.root, "res").path, unzip("a/", "a/b.txt"))
        assertEquals("hi", File(tmp.root, "out/a/b.txt").readText())

        assertEquals("failed:-1:The zip name is illegal.[../x.txt]", unzip("../x.txt"))
        // The refused file must not appear beside the output folder.
        assertFalse(File(tmp.root, "x.txt").exists())

        assertEquals("failed:-1:The zip name is illegal.[../x/]", unzip("../x/"))
        // A directory entry that climbs out is refused the same way, and no folder is created.
        assertFalse(File(tmp.root, "x").exists())
    }
}
