package com.example.myapplication

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class ClosetLayoutItemContent(
    private val items: List<ImageData>,
    private val viewModel: ImageViewModel,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The grid scope is unused; each cell shows the item at index with the shared view model.
        ImageCard(
            imageData = items[index],
            viewModel = viewModel,
        )
    }
}
