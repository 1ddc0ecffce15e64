package com.galrivan.melviza

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/** The application: root of Hilt's components (MainActivity extends Hilt_MainActivity). */
@HiltAndroidApp(Application::class)
class MelvizaApplication : Hilt_MelvizaApplication()
