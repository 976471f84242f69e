package com.evravo

import com.evravo.model.VodItem

internal fun VodCategoryActivity.applyFilterSortedByAdded(isDescending: Boolean): Comparator<VodItem> =
    Comparator { a, b ->
        if (isDescending) {
            // Operands are swapped for descending order. compareValues puts any null added last
            // here.
            compareValues(b.added, a.added)
        } else {
            // Ascending order; compareValues puts any null added first.
            compareValues(a.added, b.added)
        }
    }
