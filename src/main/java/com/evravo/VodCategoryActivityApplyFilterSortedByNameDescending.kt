package com.evravo

import com.evravo.model.VodItem

/**
 * Names in reverse case-insensitive order; shorthand for applyFilterSortedByName(true).
 */
internal fun VodCategoryActivity.applyFilterSortedByNameDescending(): Comparator<VodItem> =
    applyFilterSortedByName(isDescending = true)
