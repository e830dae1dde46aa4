/*
 * Checks FileUtils against a temporary folder and a local mock HTTP server. Writing replaces
 * content, appending adds to it, reading drops line breaks, and a deleted file reads as an empty
 * string. Fetched web content is expected back as lines, with no entry for the trailing newline.
 */
package com.wellevex.common.utils

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun writeAppendReadDelete() {
        // The "sub" folder does not exist yet, so writeFile is expected to create it.
        val path = File(tmp.root, "sub/f.txt").path
        FileUtils.writeFile("old", path)
        FileUtils.writeFile("a\n", path)
        FileUtils.appendWriteFile("b", path)
        // The result is "ab": "old" was overwritten, and the break after "a" is not kept.
        assertEquals("ab", FileUtils.readFile(path))
        FileUtils.deleteFile(path)
        assertFalse(File(path).exists())
        assertEquals("", FileUtils.readFile(path))
    }

    @Test
    fun contentFromWebComesBackAsLines() {
        val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
        server.enqueue(MockResponse().setBody("a=1\nb=2\n"))
        assertEquals(listOf("a=1", "b=2"), FileUtils.getContentFromWeb(server.url("/c").toString()))
        server.shutdown()
    }
}
