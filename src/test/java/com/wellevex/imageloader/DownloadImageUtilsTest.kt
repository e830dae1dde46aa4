/*
 * Checks that DownloadImageUtils fetches an image both as a decoded bitmap and as raw bytes
 * written to a file, using a local MockWebServer. The test encodes a 3x2 PNG and queues it twice,
 * once for each download call, then compares the decoded size and the written bytes with the
 * original.
 */
package com.wellevex.imageloader

import android.graphics.Bitmap
import com.wellevex.imageloader.util.DownloadImageUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class DownloadImageUtilsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After fun tearDown() = server.shutdown()

    @Test
    fun downloadsBitmapAndFile() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Two identical replies are queued because downloadImage and downloadImageToFile each make
        // one request and take the next reply in order.
        server.enqueue(MockResponse().setBody(Buffer().write(png)))
        server.enqueue(MockResponse().setBody(Buffer().write(png)))
        val url = server.url("/i.png").toString()

        val bitmap = DownloadImageUtils.downloadImage(url)!!
        assertEquals(3, bitmap.width)
        assertEquals(2, bitmap.height)

        val file = File(tmp.root, "i.png")
        assertTrue(DownloadImageUtils.downloadImageToFile(url, file.path))
        // Equal bytes show that the file path stores the body as received, not a re-encoded
        // bitmap.
        assertArrayEquals(png, file.readBytes())
    }
}
