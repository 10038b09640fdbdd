/*
 * Tests the repair-tracking screens. Setting an arrival time starts tracking, and the tracking
 * home covers the pick-up time, records and a dismissable notice. Adding a record covers gallery
 * pictures, the six-picture limit and a failed upload, and the message layout is also built in
 * code. Before each test the user signs in and camera and storage permissions are granted. Gallery
 * answers are faked with JPEG files written to the cache directory, and backend routes are swapped
 * through the inherited server and restored afterwards.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.belvevia.formaintenance.AppTest
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.OrderTractHomeAdapter
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.belvevia.formaintenance.widget.mplayout.MessagePushLayout2
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.TimeUnit

class OrderTrackTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Collects the value of each order update event received while this instance is registered
     * with EventBus.
     */
    private val updatedOrders = ArrayList<Any?>()

    @Before
    fun signIn() {
        login()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Subscribe
    fun onEvent(event: EvenTag) {
        // Events with any other tag are ignored.
        if (event.tag == EvenTag.ORDER_UPDATE) updatedOrders.add(event.`val`)
    }

    @Test
    fun arrivalTimeStartsTrackingAndOpensTheTrackingHome() {
        // The order number is set before open, so the fragment uses it when it loads.
        val activity = open(ComeStoreTimeFragment().apply { orderNum = "WX2001" })
        val arrival = activity.topFragment as ComeStoreTimeFragment
        click(arrival, R.id.tvNext)
        // Next without a chosen time is refused with a toast.
        assertEquals("请选择进场时间", ShadowToast.getTextOfLatestToast())

        click(arrival, R.id.tvTime)
        confirmPicker()
        val time = arrival.find<TextView>(R.id.tvTime).text.toString()
        // The picker is accepted with its preset value, so only the format is checked; the shown
        // time doubles as the failure message.
        assertTrue(time, time.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
        // Registration covers only the click that starts tracking, and finally always unregisters,
        // so this instance is not left subscribed after the test.
        EventBus.getDefault().register(this)
        try {
            click(arrival, R.id.tvNext)
        } finally {
            EventBus.getDefault().unregister(this)
        }

        // Exactly one update event arrives, carrying the order number.
        assertEquals(listOf("WX2001"), updatedOrders)
        val home = activity.topFragment as OrderTractHomeFragment
        // The arrival screen is removed and the tracking home takes its place.
        assertFalse(arrival.isAdded)
        assertEquals("沪C24680", home.find<TextView>(R.id.tvPlateNoVal).text.toString())
        assertEquals("进厂时间：$time", home.find<TextView>(R.id.tvFactoryTime).text.toString())
        assertEquals(listOf("更换刹车片"), records(home).single().serviceItem)
    }

    @Test
    fun trackingHomeSetsThePickUpTimeDeletesARecordAndHidesTheNoticeForGood() {
        var activity = open(OrderTractHomeFragment().apply { orderNum = "WX2002" })
        var home = activity.topFragment as OrderTractHomeFragment
        assertEquals(2, records(home).size)
        click(home, R.id.tvNoticeDelete)
        assertEquals(View.GONE, home.find<View>(R.id.layoutNotice).visibility)

        click(home, R.id.tvGetCarTime)
        confirmPicker()
        val shown = home.find<TextView>(R.id.tvGetCarTime).text.toString()
        // The pick-up time is shown with its seconds fixed at zero.
        assertTrue(shown, shown.matches(Regex("取车时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00")))

        click(home, R.id.imgDelete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvReSignIn).performClick()
        idle()
        assertEquals(1, records(home).size)

        // A fresh fragment for the same order reloads its data. The notice stays hidden and the
        // pick-up time comes back without the seconds. The deleted record stays gone.
        activity = open(OrderTractHomeFragment().apply { orderNum = "WX2002" })
        home = activity.topFragment as OrderTractHomeFragment
        assertEquals(View.GONE, home.find<View>(R.id.layoutNotice).visibility)
        assertEquals(shown.removeSuffix(":00"), home.find<TextView>(R.id.tvGetCarTime).text.toString())
        assertEquals(1, records(home).size)
    }

    @Test
    fun trackingHomeShowsTheErrorViewWhenTheDetailFailsToLoad() {
        val home = open(OrderTractHomeFragment().apply { orderNum = "WX2001" }).topFragment as OrderTractHomeFragment
        // For this order the detail fails to load, and the parent of the refresh layout stays
        // GONE.
        assertEquals(View.GONE, (home.find<View>(R.id.layoutRefresh).parent as View).visibility)

        // A failed refresh ends the refresh, so the next one reloads.
        val tracked = open(OrderTractHomeFragment().apply { orderNum = "WX2002" }).topFragment as OrderTractHomeFragment
        val refresh = tracked.find<JbtRefreshLayout>(R.id.layoutRefresh)
        // route returns the handler it replaced; it is kept in detail so the original can be put
        // back before the second refresh.
        val detail = server.route("track/detail") { BackendServer.fail("暂无跟踪记录") }
        assertTrue(refresh.autoRefresh())
        idle()
        server.route("track/detail", detail)
        assertTrue(refresh.autoRefresh())
        idle()
        // The reload with the original handler shows the content again.
        assertEquals(View.VISIBLE, (refresh.parent as View).visibility)
    }

    @Test
    fun newRecordUploadsItsPicturesAndReloadsTheTrackingHome() {
        val activity = open(OrderTractHomeFragment().apply { orderNum = "WX2002" })
        val home = activity.topFragment as OrderTractHomeFragment
        click(home, R.id.tvCreateRecord)
        val add = activity.topFragment as AddTractNodeFragment
        val finish = add.find<TextView>(R.id.tvFinish)
        // Pictures alone leave finishing disabled until content text is entered.
        pickPictures(activity, add, 2)
        assertFalse(finish.isEnabled)
        add.find<EditText>(R.id.edtContent).setText("更换了发动机皮带")
        assertTrue(finish.isEnabled)
        click(add, R.id.tvFinish)

        assertSame(home, activity.topFragment)
        val record = records(home)[0]
        assertEquals("更换了发动机皮带", record.content)
        assertEquals(2, record.images!!.size)
        // Opens each stored image URL and compares its first two bytes with a fixed pair.
        record.images!!.forEach { url ->
            val head = URL(url).openStream().use { it.readNBytes(2) }
            assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), head)
        }

        val rows = home.find<RecyclerView>(R.id.recycleView)
        // Measuring and laying out by hand gives the list room for its rows, so holders can be
        // found down to position 3.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 5000)
        val arrival = rows.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("车辆进厂", arrival.findViewById<TextView>(R.id.tvNickName).text.toString())
        assertEquals("发动机异响检修", (arrival.findViewById<ViewGroup>(R.id.layoutprojectItems).getChildAt(0) as TextView).text.toString())
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("商家留言：", row.findViewById<TextView>(R.id.tvNickName).text.toString())
        val images = row.findViewById<RecyclerView>(R.id.rvImages)
        assertEquals(2, images.childCount)
        // Tapping the second thumbnail opens a preview dialog whose first text gives the position
        // out of the total.
        images.getChildAt(1).performClick()
        idle()
        val preview = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("2/2", (preview.getChildAt(0) as TextView).text.toString())

        // The row's holder recycled: bound again to the same record, then to the message without images.
        val holder = rows.getChildViewHolder(row) as BaseViewHolder
        (rows.adapter as OrderTractHomeAdapter).bindViewHolder(holder, 1)
        // Rebinding the same holder leaves a single item decoration on the image list.
        assertEquals(1, images.itemDecorationCount)
        (rows.adapter as OrderTractHomeAdapter).bindViewHolder(holder, 2)
        assertEquals(View.GONE, images.visibility)
    }

    @Test
    fun atMostSixPicturesAreKept() {
        val activity = open(AddTractNodeFragment().apply { orderNum = "WX2002" })
        val add = activity.topFragment as AddTractNodeFragment
        pickPictures(activity, add, 4)
        // The second batch of four would pass six, and only six are kept.
        pickPictures(activity, add, 4)
        val pictures = add.find<RecyclerView>(R.id.rcvImg)
        assertEquals("（6/6）", add.find<TextView>(R.id.tvImageSize).text.toString())
        assertEquals(6, pictures.adapter!!.itemCount)

        // Deleting one picture drops the label to five, while the adapter still has six items,
        // which fits five pictures plus the add tile pickPictures taps.
        pictures.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgDelete).performClick()
        idle()
        assertEquals("（5/6）", add.find<TextView>(R.id.tvImageSize).text.toString())
        assertEquals(6, pictures.adapter!!.itemCount)
    }

    @Test
    fun aFailedUploadCreatesNoRecord() {
        // The upload route is replaced by a failure, and finally restores it whatever the outcome.
        val upload = server.route("common/uploadImage") { BackendServer.fail("图片上传失败") }
        try {
            val activity = open(AddTractNodeFragment().apply { orderNum = "WX2002" })
            val add = activity.topFragment as AddTractNodeFragment
            pickPictures(activity, add, 2)
            add.find<EditText>(R.id.edtContent).setText("更换了发动机皮带")
            click(add, R.id.tvFinish)

            assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast())
            assertSame(add, activity.topFragment)
            // The server still holds two records for the order, so the failed upload created none.
            assertEquals(2, getRepository().getOrderTractDetail("WX2002").blockingFirst().data!!.records!!.size)
        } finally {
            server.route("common/uploadImage", upload)
        }
    }

    @Test
    fun messageLayoutBuiltInCodeTakesImagesAndDragsTheLastOne() {
        // A plain activity hosts the layout, so it is built without any fragment.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = MessagePushLayout2(activity)
        // Images set before the layout is attached are returned as given, and the content starts
        // empty.
        layout.setOriginImages(listOf(File(app.cacheDir, "a.jpg").path))
        assertEquals(listOf(File(app.cacheDir, "a.jpg").path), layout.getImages())
        assertEquals("", layout.getContent())

        activity.setContentView(layout)
        val pictures = layout.findViewById<RecyclerView>(R.id.rcvImg)
        idle()
        val image = pictures.findViewHolderForAdapterPosition(0)!!.itemView
        // The centre of the first thumbnail, where the press lands.
        val (x, y) = (image.left + image.width / 2f) to (image.top + image.height / 2f)
        // A long press on the last real image starts its drag, which shows the delete bar.
        val down = SystemClock.uptimeMillis()
        pictures.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // The one-second idle lets the long-press delay pass while the finger is still down.
        idle()
        assertEquals(View.VISIBLE, layout.findViewById<View>(R.id.tvDelete).visibility)
        // Releases with the same down time, which ends the gesture.
        pictures.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Waits past the click throttle and lets the screens settle. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

    /**
     * The !! fails if the fragment has no view yet.
     */
    private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

    private fun click(fragment: Fragment, id: Int) {
        fragment.find<View>(id).performClick()
        idle()
    }

    private fun confirmPicker() {
        // Accepts the latest alert dialog, the picker opened by the previous click, with its
        // preset value.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Returns the adapter's data, meaning the records as loaded rather than the rows laid out.
     */
    private fun records(home: OrderTractHomeFragment) =
            (home.find<RecyclerView>(R.id.recycleView).adapter as OrderTractHomeAdapter).data

    /** Taps the add tile and answers the gallery request with [count] JPEG pictures. */
    private fun pickPictures(activity: Activity, add: AddTractNodeFragment, count: Int) {
        val pictures = add.find<RecyclerView>(R.id.rcvImg)
        // The add tile is taken to be the last adapter item.
        val addTile = pictures.adapter!!.itemCount - 1
        pictures.findViewHolderForAdapterPosition(addTile)!!.itemView.findViewById<View>(R.id.itemImage).performClick()
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // The tile must request content through ACTION_GET_CONTENT, or the test fails here.
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        val uris = (1..count).map { i ->
            val file = File(app.cacheDir, "gallery${System.nanoTime()}_$i.jpg")
            // Writes a small bitmap compressed as JPEG, so each picked file is a real image.
            FileOutputStream(file).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Uri.fromFile(file)
        }
        // The first URI creates the ClipData and the rest are added as items, so several pictures
        // come back in one answer.
        val clip = ClipData.newRawUri("", uris[0])
        uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
        // Delivers the pictures as a successful result for the recorded request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().apply { clipData = clip })
        idle()
    }
}
