package com.evravo

import com.evravo.model.VodItem

internal fun VodCategoryActivity.applyFilterSortedByName(isDescending: Boolean): Comparator<VodItem> =
    Comparator { a, b ->
        if (isDescending) {
            // Both names are lowercased, so names differing only in case compare equal.
            compareValues(b.name.lowercase(), a.name.lowercase())
        } else {
            compareValues(a.name.lowercase(), b.name.lowercase())
        }
    }
