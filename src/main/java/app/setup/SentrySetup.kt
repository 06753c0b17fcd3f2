/*
 * Configures Sentry options and scope tags from one environment name held in a shared
 * Ref.ObjectRef, read each time a method is called rather than at construction.
 */
package app.setup

import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidOptions
import kotlin.jvm.internal.Ref

/**
 * Sentry options and scope callbacks. [configure] sets the environment and DSN from the
 * captured [env]; [run] hands the scope to the callback selected by [kind].
 */
class SentrySetup(
    val env: Ref.ObjectRef<*>,
    val kind: Int
) : Sentry.OptionsConfiguration<SentryOptions>, ScopeCallback {

    override fun configure(options: SentryOptions) {
        val androidOptions = options as SentryAndroidOptions
        // A non-String element throws ClassCastException here; a null element is passed through as
        // is.
        androidOptions.environment = env.element as String?
        if (env.element != "production") {
            // Taken for any value other than exactly "production", including null or a different
            // casing such as "Production".
            androidOptions.dsn =
                "https://STAGING_PUBLIC_KEY@ORG_ID.ingest.us.sentry.io/STAGING_PROJECT_ID"
        } else {
            androidOptions.dsn =
                "https://PRODUCTION_PUBLIC_KEY@ORG_ID.ingest.us.sentry.io/PRODUCTION_PROJECT_ID"
        }
    }

    /**
     * Every kind tags the scope the same way; unlike configure, the non-null cast in each branch
     * throws if element is null.
     */
    override fun run(scope: IScope) {
        when (kind) {
            1 -> run1(env, scope)
            2 -> run2(env, scope)
            3 -> run3(env, scope)
            else -> run0(env, scope)
        }
    }

    private fun run0(env: Ref.ObjectRef<*>, scope: IScope) {
        scope.setTag("environment", env.element as String)
    }

    private fun run1(env: Ref.ObjectRef<*>, scope: IScope) {
        scope.setTag("environment", env.element as String)
    }

    private fun run2(env: Ref.ObjectRef<*>, scope: IScope) {
        scope.setTag("environment", env.element as String)
    }

    private fun run3(env: Ref.ObjectRef<*>, scope: IScope) {
        scope.setTag("environment", env.element as String)
    }
}
