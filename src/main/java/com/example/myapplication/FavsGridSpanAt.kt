/*
 * Turns an item-based span lambda into one taking the span scope and a list index, passing the
 * scope through unchanged.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal fun FavsGridSpanAt(items: List<Item>, span: (LazyGridItemSpanScope, Item) -> GridItemSpan): (LazyGridItemSpanScope, Int) -> GridItemSpan = { scope: LazyGridItemSpanScope, index: Int -> span(scope, items[index])
}
