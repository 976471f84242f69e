package com.evravo

/**
 * Empty callback used by the continue-watching options.
 */
internal fun VodCategoryActivity.continueOptionsNoOp() {
    // intentional no-op
}
