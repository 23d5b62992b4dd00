package com.evrovik.start

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import com.evrovik.MainActivity
import com.evrovik.R
import com.evrovik.WelcomeActivity
import com.evrovik.auth.AuthActivity
import com.evrovik.base.auth.framework.AuthRecordProvider
import com.evrovik.base.auth.framework.currentAuthRecordObservable
import com.evrovik.base.auth.framework.currentAuthRecordUri
import java.io.File
import kotlin.concurrent.thread
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Drives the app under Robolectric the way Android would: the manifest's providers, the auth service
 * binding, activities built from the intents the app starts, taps and typing on its views.
 */
class StartDriver {

    val app: Application = RuntimeEnvironment.getApplication()

    /**
     * The steps Android takes before the first activity; Robolectric starts no manifest provider and
     * runs no started service. The emoji setting points the emoji zip's download at the stand-in [server].
     */
    fun startApplication(server: String) {
        app.getSharedPreferences("emoji", Context.MODE_PRIVATE).edit().putString("server", server).commit()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, "com.evrovik.base.auth.framework.AuthServerService"), Binder()
        )
        Robolectric.setupContentProvider(AuthRecordProvider::class.java, "com.evrovik.auth.provider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.evrovik.androidx-startup")
        // The services the initializers started (the wiki's web view pool).
        generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
            Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent).create().startCommand(0, 1)
        }
    }

    /**
     * The record lives in a database that outlives a Robolectric test in the same JVM: drop it, as a
     * fresh install would have none. [forget] alone is a new process over the stored record.
     */
    fun clearStoredRecord() {
        // The provider's database refuses the main thread, as Android's would be a binder thread.
        thread { app.contentResolver.delete(currentAuthRecordUri(app), null, null) }.join()
        forget()
    }

    fun forget() {
        currentAuthRecordObservable.value = null
    }

    fun <T : Activity> launch(activityClass: Class<T>, intent: Intent = Intent(app, activityClass)): T =
        Robolectric.buildActivity(activityClass, intent).setup().get()

    /** Builds the activity of the next intent the app starts, waiting for it. */
    fun launchNext(expected: Class<out Activity>): Activity {
        var intent: Intent? = null
        waitFor("start of ${expected.simpleName}") {
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        check(intent!!.component?.className == expected.name) { "started ${intent!!.component}" }
        return launch(expected, intent!!)
    }

    fun nextStarted(): Intent? {
        idle()
        return shadowOf(app).nextStartedActivity
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    fun waitFor(what: String, timeoutMs: Long = 120_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        idle()
    }

    fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The toolbar's up button. */
    fun up(activity: Activity, toolbarId: Int) {
        val toolbar = activity.findViewById<Toolbar>(toolbarId)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
    }

    fun navController(activity: FragmentActivity, hostId: Int): NavController =
        (activity.supportFragmentManager.findFragmentById(hostId) as NavHostFragment).navController

    /** Finds the item view of a list that shows [text]. */
    fun findText(root: View, text: String): View? = when {
        root is android.widget.TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Saves what [activity] shows as a PNG under target/start-screens. */
    fun snap(activity: Activity, name: String): File {
        // Lets running animations (a ticked box, a sliding logo) end before the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-screens", "${++shots}-$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private var shots = 0

    /**
     * First start: the consent screen, agree, MainActivity, which finds no record and so brings up
     * AuthActivity. Each screen goes to [onScreen] as it shows.
     */
    fun firstStartToSignIn(onScreen: (Activity, String) -> Unit = { _, _ -> }): Pair<MainActivity, AuthActivity> {
        val welcome = launch(WelcomeActivity::class.java)
        onScreen(welcome, "consent")
        tap(welcome, R.id.agree)
        val main = launchNext(MainActivity::class.java) as MainActivity
        onScreen(main, "main-without-record")
        val auth = launchNext(AuthActivity::class.java) as AuthActivity
        waitFor("the sign-in screen") { auth.findViewById<View>(R.id.sign_in) != null }
        return main to auth
    }

    /** Types the account and password, ticks the terms and taps sign-in. */
    fun signIn(auth: Activity, account: String, password: String) {
        type(auth, R.id.account, account)
        type(auth, R.id.password, password)
        auth.findViewById<android.widget.CheckBox>(R.id.protocol_check_box).let { if (!it.isChecked) it.performClick() }
        tap(auth, R.id.sign_in)
    }
}
