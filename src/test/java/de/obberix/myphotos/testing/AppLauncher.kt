package de.obberix.myphotos.testing

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.WorkerParameters
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import app.settings2.SettingsStore
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import org.robolectric.Robolectric
import permissions.PermissionManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * Opens the app the way the launcher does, on a device whose MediaStore holds the given pictures.
 */
class AppLauncher(private val onboarded: Boolean) {
    val context: Context = RuntimeEnvironment.getApplication()
    private var generation = 0

    init {
        restartComposeDispatcher()
    }

    /**
     * Robolectric empties the main looper after each test. When that drops the message Compose's
     * UI dispatcher had posted, the dispatcher (one per thread, kept for the whole JVM) waits for
     * it for good, and no screen of a later test recomposes or collects its state. Its waiting
     * tasks belong to finished tests, so they go too.
     */
    private fun restartComposeDispatcher() {
        val dispatcher: Any = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        fun field(name: String) = dispatcher.javaClass.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field("lock").get(dispatcher)!!) {
            (field("toRunTrampolined").get(dispatcher) as MutableCollection<*>).clear()
            (field("toRunOnFrame").get(dispatcher) as MutableCollection<*>).clear()
            field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
            field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        }
    }

    /**
     * Puts a picture into the device's MediaStore (Robolectric's FakeMediaProvider) as the camera
     * does: a row in DCIM/Camera taken at [takenAt] (milliseconds), then the file's bytes.
     */
    fun addPicture(file: File, takenAt: Long = file.lastModified(), folder: String = "DCIM/Camera/") {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        generation++
        val values = ContentValues().apply {
            put(MediaColumns.DISPLAY_NAME, file.name)
            put(MediaColumns.RELATIVE_PATH, folder)
            put(MediaColumns.DATE_TAKEN, takenAt)
            put(MediaColumns.DATE_MODIFIED, takenAt / 1000)
            put(MediaColumns.WIDTH, bounds.outWidth)
            put(MediaColumns.HEIGHT, bounds.outHeight)
            put(MediaColumns.SIZE, file.length())
            put(MediaColumns.GENERATION_ADDED, generation)
            put(MediaColumns.GENERATION_MODIFIED, generation)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        // What the device's MediaStore derives itself and the fake leaves empty.
        val derived = ContentValues().apply {
            put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            put(MediaColumns.BUCKET_ID, folder.trimEnd('/').hashCode())
            put(MediaColumns.BUCKET_DISPLAY_NAME, folder.trimEnd('/').substringAfterLast('/'))
        }
        resolver.update(uri, derived, null, null)
        resolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
    }

    /**
     * Launches the launcher intent and lets the splash and the first screen run. After onboarding
     * the person has granted the media permissions it asks for.
     */
    fun launch(): ActivityController<MainActivity> {
        if (onboarded) {
            SettingsStore(context).onboardingVersion = 0
            shadowOf(context as Application).grantPermissions(*PermissionManager.mediaPermissions)
        }
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle()
        return controller
    }

    /**
     * What JobScheduler does when MediaStore reports a change: it starts the app's enqueued work
     * that waits for one. Robolectric's JobScheduler keeps jobs but never runs them.
     */
    fun mediaStoreChanged() {
        val workManager = WorkManagerImpl.getInstance(context)
        val launcher = WorkLauncherImpl(workManager.processor, workManager.workTaskExecutor)
        workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
            .filter { it.constraints.hasContentUriTriggers() }
            .forEach { work ->
                // JobScheduler hands the job the uris that changed.
                val extras = WorkerParameters.RuntimeExtras().apply { triggeredContentUris = work.constraints.contentUriTriggers.map { it.uri } }
                launcher.startWork(StartStopToken(WorkGenerationalId(work.id.toString(), work.generation)), extras)
            }
    }

    /**
     * What JobScheduler does with the app's enqueued work tagged [tag] once its constraints hold:
     * it starts each. Robolectric's JobScheduler keeps jobs but never runs them.
     */
    fun runEnqueuedWork(tag: String) {
        val workManager = WorkManagerImpl.getInstance(context)
        val launcher = WorkLauncherImpl(workManager.processor, workManager.workTaskExecutor)
        workManager.getWorkInfos(WorkQuery.Builder.fromTags(listOf(tag)).addStates(listOf(WorkInfo.State.ENQUEUED)).build()).get()
            .forEach { launcher.startWork(StartStopToken(WorkGenerationalId(it.id.toString(), it.generation))) }
    }

    /**
     * Logs [login] in as a person does: the drawer header's login button, the login screen's fields
     * and its sign-in button. Screens that load once when they open need the session first, so
     * this waits for it (a busy machine takes longer).
     */
    fun logIn(activity: MainActivity, login: String, password: String) {
        activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0).findViewById<View>(R.id.loginButton).performClick()
        settle()
        activity.findViewById<EditText>(R.id.emailInput).setText(login)
        activity.findViewById<EditText>(R.id.passwordInput).setText(password)
        activity.findViewById<View>(R.id.signInSecondaryButton).performClick()
        settle()
        val sessions = (context as MainApplication).sessionRepository
        repeat(20) { if (sessions.getCurrentSession() == null) settle() }
    }

    /**
     * Lets background work run and the main looper's clock move on, so that posted results and
     * animations (the thumbnails' cross-fade) finish.
     */
    fun settle(rounds: Int = 20) {
        repeat(rounds) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    companion object {
        /** The texts a person sees: every shown, non-empty TextView on the screen, in layout order. */
        fun visibleTexts(view: View): List<String> = when {
            !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** Taps the row of a Compose [root] that shows [text]: the nearest node holding it that takes clicks. */
        fun tapComposeText(root: ViewGroup, text: String) {
            fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
            var row = (root.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode.all()
                .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            while (!row.config.contains(SemanticsActions.OnClick)) row = row.parent!!
            row.config[SemanticsActions.OnClick].action!!()
        }

        /**
         * Draws the view tree into a PNG file. The first pass starts the thumbnails' cross-fades,
         * which begin when first drawn; the second draws them finished.
         */
        fun screenshot(view: View, file: File) {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            view.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
