/*
 * Checks the listener events of DownloadUtils.downloadFile: progress reports whose total comes
 * from Content-Length, then one success, or a single failure when the reply has no length. The
 * download helper collects events on a blocking queue because the listener may be called from
 * another thread. It stops at the first success or failure, or after ten seconds of silence.
 */
package com.wellevex.network

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DownloadUtilsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After fun tearDown() = server.shutdown()

    private fun download(name: String): List<String> {
        val events = LinkedBlockingQueue<String>()
        // The target directory is "d" under the temp folder, and the test later reads "d/a.bin"
        // from it, so downloadFile must create that directory.
        DownloadUtils.downloadFile(server.url("/f").toString(), tmp.root.path + "/d", name,
            object : DownloadUtils.DownloadListener {
                override fun onProgress(current: Int, total: Int) { events.add("$current/$total") }
                override fun onSuccess() { events.add("success") }
                override fun onFailed(code: Int, msg: String) { events.add("failed:$code") }
            }, false)
        val seen = mutableListOf<String>()
        while (true) {
            // poll returns null after ten seconds without an event, which ends the loop; a stuck
            // download then gives a short list instead of a hang.
            val e = events.poll(10, TimeUnit.SECONDS) ?: break
            seen.add(e)
            if (e == "success" || e.startsWith("failed")) break
        }
        return seen
    }

    @Test
    fun downloadsWithProgress_andRefusesUnknownSize() {
        val bytes = ByteArray(2500) { it.toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))
        val events = download("a.bin")
        assertEquals(listOf("2500/2500", "success"), events.takeLast(2))
        // Every event except the final success must be a progress report with total 2500; for
        // example, three progress events make a list of four, and three of them end in "/2500".
        assertEquals(events.size - 1, events.count { it.endsWith("/2500") })
        assertArrayEquals(bytes, File(tmp.root, "d/a.bin").readBytes())

        // A chunked reply has no Content-Length.
        server.enqueue(MockResponse().setChunkedBody("abc", 2))
        // With no Content-Length, only a failure with code -1 is expected, and no progress report
        // comes before it.
        assertEquals(listOf("failed:-1"), download("b.bin"))
    }
}
