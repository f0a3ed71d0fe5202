package de.obberix.myphotos.testing

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Starts the application as Android does: the manifest's content providers (androidx.startup's
 * InitializationProvider, which initializes WorkManager) are created before Application.onCreate.
 * Robolectric leaves that step out unless its test environment is told to take it.
 */
class ManifestStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        // Each test is a new process: the WorkManager and the database a former test's application
        // made must not outlive it, so androidx.startup initializes a new WorkManager and the
        // application opens the new test's database.
        val loader = sandbox.robolectricClassLoader
        listOf("androidx.work.impl.WorkManagerImpl" to "sDelegatedInstance", "androidx.work.impl.WorkManagerImpl" to "sDefaultInstance",
            "androidx.startup.AppInitializer" to "sInstance", "de.obberix.myphotos.db.MyphotosDataBase" to "instance",
        ).forEach { (name, field) ->
            loader.loadClass(name).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // Likewise the default FirebaseApp, which FirebaseInitProvider makes for the new application.
        loader.loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
