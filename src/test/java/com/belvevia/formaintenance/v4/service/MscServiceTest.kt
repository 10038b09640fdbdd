/*
 * Robolectric tests of MscService, which turns pushed bid-order messages into spoken alerts and
 * tracks how often each one has played in a database record. signIn must run first in every test,
 * because it sets the `service` field that poll and the @After step use. push hands the app a
 * message broadcast. poll runs the service's start command again. The assertions then read what
 * the last TextToSpeech instance spoke and what DatabaseHelper holds.
 */
package com.belvevia.formaintenance.v4.service

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import com.belvevia.formaintenance.AppTest
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.jpush.JiGuang
import com.jallalor.msc.database.DatabaseHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration

class MscServiceTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<MscService>

    /** Logs in, which starts the voice service. */
    private fun signIn() {
        login()
        // Builds the service from the start intent that login recorded; `!!` fails the test if
        // login started no service. create() runs only onCreate, so nothing is played until a
        // poll.
        service = Robolectric.buildService(MscService::class.java, shadowOf(app).nextStartedService!!).create()
        // Robolectric's TextToSpeech never reports its engine ready by itself.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    private fun push(bidNo: String, playTimes: Int) {
        // For push("JJ1001", 1) this gives
        // {"biddingNumber":"JJ1001","alert":"新竞价单JJ1001","playTimes":1}; the alert text is what
        // the tests expect to hear.
        val message = """{"biddingNumber":"$bidNo","alert":"新竞价单$bidNo","playTimes":$playTimes}"""
        app.sendBroadcast(Intent(JiGuang.ACTION_MESSAGE_RECEIVED).putExtra(JiGuang.EXTRA_MESSAGE, message))
        // Robolectric posts broadcast delivery to the main looper, so idling runs the receivers
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** One poll: the service started again, as MscGuardService does. */
    private fun poll() {
        service.startCommand(0, 1)
        // Runs any work the start command posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the most recently created TextToSpeech, the one signIn marked as ready.
     */
    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    private fun threeMinutesPass() {
        val record = DatabaseHelper.queryJpushMessageRecord()!!
        // Moves the record's stopTime back 180000 ms, so the next poll treats the last play as
        // three minutes older without the test having to wait.
        record.stopTime -= 3 * 60 * 1000
        DatabaseHelper.updateJpushMessageRecord(record)
    }

    @After
    fun stopService() {
        // The guard test builds its own guard and destroys it itself, so only the service made by
        // signIn is destroyed here.
        if (::service.isInitialized) service.destroy()
    }

    @Test
    fun pushedBidOrderIsSpokenOnceAndCountedAtTheEndOfSpeech() {
        signIn()
        push("JJ1001", 1)
        poll()
        assertEquals(listOf("新竞价单JJ1001"), spoken())
        assertEquals(1, DatabaseHelper.queryJpushMessageRecord()!!.playedTimes)
    }

    @Test
    fun guardRestartsTheServiceWhileRecordsWait() {
        signIn()
        // Drops the start recorded at login, so the next assertion sees only starts made by the
        // guard.
        shadowOf(app).clearStartedServices()
        val guard = Robolectric.buildService(MscGuardService::class.java).create().startCommand(0, 1)
        // Advances the main looper's clock 30 s and runs the delayed tasks that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertNull(shadowOf(app).nextStartedService)
        push("JJ1001", 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(MscService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        guard.destroy()
    }

    @Test
    fun recordWaitsThreeMinutesBetweenPlaysAndStopsPastItsPlayCount() {
        signIn()
        push("JJ1001", 1)
        // The second poll comes before three minutes have passed, so the test expects it to add
        // nothing to the spoken list.
        poll()
        poll()
        assertEquals(1, spoken().size)
        threeMinutesPass()
        poll()
        assertEquals(2, spoken().size)
        // With playTimes 1, the test expects a second play after the wait and then no stored
        // record at all.
        assertNull(DatabaseHelper.queryJpushMessageRecord())
    }

    @Test
    fun closedBidLoggedOutUserAndFailedCheckUseUpPlaysWithoutSpeaking() {
        signIn()
        // Each of the three cases pushes with playTimes 0 and expects one poll to remove the
        // record, while nothing is spoken in any of them.
        push("JJ1002", 0)
        poll()
        assertNull(DatabaseHelper.queryJpushMessageRecord())

        JiGuang.setAlias(app, "")
        push("JJ1001", 0)
        poll()
        assertNull(DatabaseHelper.queryJpushMessageRecord())

        JiGuang.setAlias(app, "13800000000")
        push("JJ1001", 0)
        // Ends the signed-in session on the test server, so the service's next check against it
        // fails.
        server.endSession(getRepository().guid)
        poll()
        assertNull(DatabaseHelper.queryJpushMessageRecord())
        assertEquals(emptyList<String>(), spoken())
    }

    @Test
    fun voiceOffLeavesTheRecordUnplayed() {
        signIn()
        // commit() writes the value synchronously, so the voice setting is already "0" when the
        // message arrives.
        app.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("acceptVoiceMessage", "0").commit()
        push("JJ1001", 1)
        poll()
        assertEquals(0, DatabaseHelper.queryJpushMessageRecord()!!.playedTimes)
        assertEquals(emptyList<String>(), spoken())
    }
}
