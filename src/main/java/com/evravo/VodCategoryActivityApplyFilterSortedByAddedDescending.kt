package com.evravo

import com.evravo.model.VodItem

/**
 * Largest added value first; shorthand for applyFilterSortedByAdded(true).
 */
internal fun VodCategoryActivity.applyFilterSortedByAddedDescending(): Comparator<VodItem> =
    applyFilterSortedByAdded(isDescending = true)
