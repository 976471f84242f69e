package com.evravo

import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

// Placeholder until the movies/series browser issue lands: written by its own task.
class VodCategoryActivity : AppCompatActivity() {
    val handler = Handler(Looper.getMainLooper())
    lateinit var pbLoadingBar: ProgressBar
    lateinit var tvLoadingText: TextView
}
