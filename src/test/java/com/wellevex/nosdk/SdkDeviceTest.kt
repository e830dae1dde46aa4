/*
 * Checks device-level behaviour under Robolectric: an old on-disk database upgraded at SDK start,
 * haptic feedback, and the permission gate of the screenshot watcher. The migration test writes
 * the version 1 order table and one row before calling onAppCreate. It then opens the database
 * through SdkDatabaseManager and checks version 8, the added columns, the kept row and the new
 * tables.
 */
package com.wellevex.nosdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Vibrator
import com.wellevex.nosdk.data.database.SdkDatabaseManager
import com.wellevex.nosdk.utils.HapticUtils
import com.wellevex.nosdk.utils.ScreenCaptureManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.wellevex.testsupport.AndroidHost
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkDeviceTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aVersionOneDatabaseIsMigratedToEightKeepingItsOrders() {
        // getDatabasePath only builds the path; its parent directory may not exist yet, so it is
        // created before SQLite opens the file.
        val file = app.getDatabasePath("omni_sdk.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `order_table` (`order_id` TEXT NOT NULL, `order_state` INTEGER NOT NULL, `account_id` TEXT, " +
                    "`game_ext_info` TEXT, `game_goods_id` INTEGER NOT NULL, `game_goods_count` INTEGER NOT NULL, `pay_channel_product_id` TEXT, " +
                    "`pay_channel_order_info` TEXT, `pay_channel_order_id` TEXT, `pay_channel_id` INTEGER NOT NULL, `pay_channel` TEXT, " +
                    "`price` INTEGER NOT NULL, `price_currency_code` TEXT, PRIMARY KEY(`order_id`))")
            db.insert("order_table", null, ContentValues().apply {
                put("order_id", "SN-1"); put("order_state", 2); put("game_goods_id", 10); put("game_goods_count", 1)
                put("pay_channel_id", 101); put("price", 199)
            })
            // Setting the version to 1 marks the file as the first schema, so the open helper
            // upgrades it when it opens. `use` closes the handle first, so the SDK opens the file
            // on its own.
            db.version = 1
        }

        AndroidHost.installProviders()
        OmniSdkApiManager.onAppCreate(app)
        val db = SdkDatabaseManager.getDatabase()!!.openHelper.writableDatabase

        assertEquals(8, db.version)
        val columns = db.query("PRAGMA table_info(order_table)").use { c -> generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList() }
        assertTrue(columns.containsAll(listOf("notify_order_state_to_backend", "create_timestamp", "verify_failed_times", "pay_channel_sub_group_id")))
        db.query("SELECT order_id, price, pay_channel_sub_group_id FROM order_table").use { c ->
            assertTrue(c.moveToFirst())
            assertEquals("SN-1", c.getString(0))
            assertEquals(199, c.getInt(1))
            // The row written under version 1 keeps its values, and the added column must read as
            // an empty string, not null.
            assertEquals("", c.getString(2))
        }
        // Each query only proves that the table exists, because a query on a missing table throws;
        // close releases the cursor.
        db.query("SELECT count(*) FROM pop_box_history_table").close()
        db.query("SELECT count(*) FROM channel_product_info_table").close()
    }

    @Test
    fun hapticsVibrateAndScreenshotWatcherRunsWithPermission() {
        val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // An argument of 5 must return true and start the vibrator, while 9 returns false.
        assertTrue(HapticUtils.performHaptic(activity, 5))
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        assertFalse(HapticUtils.performHaptic(activity, 9))

        // Without READ_MEDIA_IMAGES the watcher does not start; after the permission is granted,
        // the same call starts it, and stopCapture ends it.
        ScreenCaptureManager.startCapture(activity, null)
        assertFalse(ScreenCaptureManager.isCapturing())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        ScreenCaptureManager.startCapture(activity, null)
        assertTrue(ScreenCaptureManager.isCapturing())
        ScreenCaptureManager.stopCapture()
        assertFalse(ScreenCaptureManager.isCapturing())
    }
}
