package com.example.myapplication

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class ClosetLayoutItemContent(
    private val items: List<ImageData>,
    private val viewModel: ImageViewModel,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        p1: LazyGridItemScope,
        p2: Int,
    ) {
        // The grid scope p1 is unused; each cell shows the item at index p2 with the shared view
        // model.
        ImageCard(
            imageData = items[p2],
            viewModel = viewModel,
        )
    }
}
