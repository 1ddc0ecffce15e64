/*
 * Singleton no-argument function that builds a new LoadingIndicatorDialog on every invoke, usable
 * wherever such a factory is expected.
 */
package com.galrivan.melviza.ui.settings.personalInfo

import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog

internal object LoadingIndicatorDialogFactory : () -> LoadingIndicatorDialog {
    override operator fun invoke(): LoadingIndicatorDialog {
        return LoadingIndicatorDialog()
    }
}
