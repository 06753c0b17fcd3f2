/*
 * Declares one no-argument callback, handleBack, that an implementing host supplies.
 */
package app.wiring

interface BackHandlerHost {

    fun handleBack()
}
