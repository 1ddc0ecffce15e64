/*
 * Singleton no-argument function returning a fresh PickerBottomSheetDialog on every invoke, usable
 * as a dialog factory.
 */
package com.galrivan.melviza.ui.settings.personalInfo

import com.galrivan.melviza.utils.pickerBottomSheetDialog.PickerBottomSheetDialog

internal object PickerBottomSheetDialogFactory : () -> PickerBottomSheetDialog {
    override operator fun invoke(): PickerBottomSheetDialog {
        return PickerBottomSheetDialog()
    }
}
