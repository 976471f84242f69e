package com.evravo

/**
 * Report progress to the spinner UI. When [total] > 0 the ProgressBar switches
 * from indeterminate to determinate and shows "loaded / total label". When
 * total is 0 the label just shows the running count of items loaded so far.
 */
internal fun VodCategoryActivity.loadDataProgress(
    labelKey: String
): (loaded: Int, total: Int) -> Unit = { loaded, total ->
    val name = labelKey
    handler.post {
        // Total 0 means the total is unknown, so the bar keeps its current mode and only the text
        // is updated.
        if (total > 0) {
            pbLoadingBar.isIndeterminate = false
            pbLoadingBar.max = total
            pbLoadingBar.progress = loaded
            tvLoadingText.text = "$loaded / $total $name"
        } else {
            tvLoadingText.text = "Loading $name... $loaded"
        }
    }
}
