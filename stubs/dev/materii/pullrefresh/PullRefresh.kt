// Stand-in for the library dev.materii.pullrefresh, which no registry here serves: the three members
// that Home calls, handing on to androidx.compose.material's pull-refresh.
@file:OptIn(ExperimentalMaterialApi::class)

package dev.materii.pullrefresh

import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.material.pullrefresh.PullRefreshIndicator as MaterialPullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState as MaterialPullRefreshState
import androidx.compose.material.pullrefresh.rememberPullRefreshState as rememberMaterialPullRefreshState

class PullRefreshState(val refreshing: Boolean, val materialState: MaterialPullRefreshState)

@Composable
fun rememberPullRefreshState(refreshing: Boolean, onRefresh: () -> Unit): PullRefreshState =
    PullRefreshState(refreshing, rememberMaterialPullRefreshState(refreshing, onRefresh))

/** The content, pullable, with the indicator over its top centre. */
@Composable
fun PullRefreshLayout(
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    indicator: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier.pullRefresh(state.materialState)) {
        content()
        Box(modifier = Modifier.align(Alignment.TopCenter)) { indicator() }
    }
}

@Composable
fun PullRefreshIndicator(state: PullRefreshState, backgroundColor: Color, contentColor: Color) {
    MaterialPullRefreshIndicator(
        refreshing = state.refreshing,
        state = state.materialState,
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}
