/*
 * Renders an account's storage screen in Jetpack Compose from a StorageState and a loading flag,
 * and reports user clicks back as StorageAction values. AccountStorageView chooses between a
 * centered spinner and ListContent. ListContent converts the stats' megabyte figures to gigabytes
 * by dividing by 1000. It then stacks, in one lazy list, the usage header, the expandable
 * per-category breakdown, the expiration notice with its purchase button, the order history and
 * the advantage-program section. Every progress bar measures its amount against the same total
 * storage. The order table and its toggle follow the state's showOrders flag, which this code only
 * reads; the toggle emits ClickOnShowOrders with the negated flag, and the state that comes back
 * decides what is shown.
 */
package de.obberix.myphotos.feature.account.storage

import androidx.annotation.StringRes
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.obberix.myphotos.feature.account.storage.StorageAction.ClickOnBuyMoreStorage
import de.obberix.myphotos.feature.account.storage.StorageAction.ClickOnShowOrders
import app.ui.auth.TableColumn
import app.ui.auth.MultiColoredTable
import app.ui.auth.LoadingCircle
import app.ui.auth.clickableWithoutAnimation
import format.numbers.formatDecimal
import account.model.StorageStats
import account.model.storageTotalInMegaBytes
import res.R
import account.storage.StorageState
import app.theme.AppTheme
import app.theme.AppThemeNew
import app.theme.borderWidth
import app.theme.buttonBorder
import app.theme.padding
import app.theme.secondaryMain
import app.theme.sectionTitle
import app.theme.spinnerSize
import app.theme.textLink
import theme.shapeDimens

/**
 * Replace two arguments in an resource string
 */
@Composable
private fun getStorageInfoString(
    @StringRes resId: Int,
    arg1: Any,
    arg2: Any? = null,
    formatArg1: String = "%1\$d",
    formatArg2: String? = "%2\$d"
): String = stringResource(resId).replace(formatArg1, arg1.toString()).let {
    // The tokens are swapped as literal text rather than through String.format, so "%1$d of %2$d"
    // with arg1 3 and arg2 7 becomes "3 of 7". When formatArg2 is null the second swap is skipped
    // and arg2 is ignored.
    if (formatArg2 == null) it else it.replace(formatArg2, arg2.toString())
}

/**
 * Decimal units, not 1024: a total of 5000 MB becomes 5.0 GB.
 */
private fun StorageStats.storageTotalInGigaByte() = storageTotalInMegaBytes() / 1000.0f

/**
 * Used by the per-category rows, whose amounts arrive as Long megabytes: 2500 becomes 2.5.
 */
private fun Long.storageUsedInGigaByte() =
    this / 1000.0f

/**
 * Same decimal conversion as the total, applied to the aggregate used amount, so both header
 * figures share one scale.
 */
private fun StorageStats.storageUsedInGigaByte() = storageUsedInMegaBytes / 1000.0f

/**
 * Calculate GUI-used fraction of used storage
 */
private fun usageFraction(storageUsed: Float, storageAvailable: Float) =
    if (storageUsed == 0.0f || storageAvailable == 0.0f) 0.0f
    else (storageUsed / storageAvailable).let { if (it <= 0.01f) 0.01f else it }

/**
 * While loadingState is true only the spinner is composed, so ListContent never reads the stats
 * during loading. Reading both State values here recomposes the screen when either changes.
 */
@Composable
fun AccountStorageView(
    storageState: State<StorageState>,
    loadingState: State<Boolean>,
    onAction: (StorageAction) -> Unit
) {
    if (!loadingState.value) {
        ListContent(storageState, onAction)
    } else {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            LoadingCircle(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(AppTheme.dimens.spinnerSize)
            )
        }
    }
}

/**
 * Both gigabyte values are computed once here and handed to the header and the breakdown, so every
 * bar on the screen divides by the same total.
 */
@Composable
private fun ListContent(state: State<StorageState>, function: (StorageAction) -> Unit) {
    val storageUsed: Float = state.value.stats.storageUsedInGigaByte()
    val storageAvailable: Float = state.value.stats.storageTotalInGigaByte()
    with(state.value) {
        LazyColumn {
            // Everything except the optional table and the trailing spacer sits in this single
            // lazy item, so these sections are composed and scrolled as one block.
            item {
                StorageStatsHeader(this@with, storageUsed, storageAvailable)
                StorageStatsOverView(this@with, storageAvailable)
                StorageInfoAndButton(storageEndDate, orderUrl, function)
                // The history receives orderItems, while the advantage section and the optional
                // table below both receive storageItems.
                StorageHistory(orderItems)
                StorageAdvantageProgram(
                    discountAmount,
                    showOrders,
                    storageItems,
                    function
                )
            }
            // The storageItems table is its own lazy item, added only while showOrders is true.
            if (showOrders)
                item {
                    MultiColoredTable(list = storageItems)
                }
            item {
                // Fixed trailing space so the last section does not end flush with the bottom of
                // the list.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
}

@Composable
private fun StorageStatsHeader(
    state: StorageState,
    storageUsed: Float,
    storageAvailable: Float
) {
    with(state) {
        // Every category shown in the overview is added once; the sum is what
        // storage_used_count receives.
        val count = stats.photoCount +
                stats.videoCount +
                stats.projectCount +
                stats.reorderCount +
                stats.trashElementCount
        // The used amount uses formatDecimal's default, while the total is formatted with a 0
        // argument, so the two numbers can be rendered differently.
        val usedInGb = storageUsed.toDouble().formatDecimal()
        val availableInGb = storageAvailable.toDouble().formatDecimal(0)
        // storage_used_count holds a "%s" token that receives the summed item count.
        val storageAreaUsedInfo: String =
            getStorageInfoString(
                R.string.storage_used_count,
                count.toInt(),
                formatArg1 = "%s"
            )
        // This string keeps the default "%1$d" and "%2$d" tokens, but they are replaced with the
        // already formatted gigabyte texts rather than integers.
        val storageUsageInfo: String = getStorageInfoString(
            R.string.storage_used_details,
            usedInGb,
            availableInGb
        )
        // The used amount together with its unit is shown in bold
        val boldEnd = storageUsageInfo.indexOf(usedInGb) + (usedInGb + " GB").length
        // The span starts at the first occurrence of usedInGb. If usedInGb is "12.5" and the text
        // reads "12.5 GB of 100 GB", the range is 0 to 7 and covers "12.5 GB". This relies on "
        // GB" directly following the number in the resource text.
        val boldSpans = listOf(
            AnnotatedString.Range(
                SpanStyle(fontWeight = FontWeight.Bold),
                storageUsageInfo.indexOf(usedInGb),
                boldEnd
            )
        )
        // usageFraction returns 0 when either value is zero. Otherwise it returns used divided by
        // total, raised to at least 0.01 so a tiny usage still draws a sliver. For example, 0.005
        // GB of 100 GB gives 0.00005 and is shown as 0.01, while 25 of 100 gives 0.25.
        val fraction: Float = usageFraction(storageUsed, storageAvailable)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimens.padding)
        ) {
            // The count takes half the width with a small end gap, and the usage text fills the
            // rest, aligned to the end.
            Row {
                Text(
                    text = storageAreaUsedInfo,
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .padding(end = 5.dp)
                )
                Text(
                    text = AnnotatedString(storageUsageInfo, boldSpans),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End
                )
            }
            Row {
                LinearProgressIndicator(
                    progress = fraction,
                    modifier = Modifier
                        .padding(top = AppTheme.dimens.padding, bottom = AppTheme.dimens.padding)
                        .fillMaxWidth()
                        .height(15.dp)
                        .clip(RoundedCornerShape(shapeDimens().cornerRadius)),
                    color = AppThemeNew.colors.secondaryMain,
                    backgroundColor = Color.Gray
                )
            }
        }
    }
}

@Composable
private fun StorageStatsOverView(
    state: StorageState,
    storageAvailable: Float
) {
    // The expanded flag lives only in this composable's remembered state, not in StorageState, and
    // starts collapsed.
    val expand = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = AppTheme.dimens.padding, end = AppTheme.dimens.padding)
    ) {
        // The link text switches between show more and show less with the flag, and tapping it
        // flips the flag.
        Text(
            text = stringResource(if (expand.value) R.string.storage_details_show_less else R.string.storage_details_show_more),
            modifier = Modifier
                .align(Alignment.End)
                .clickableWithoutAnimation {
                    expand.value = !expand.value
                },
            color = AppThemeNew.colors.textLink
        )
        // Crossfade fades between the empty collapsed column and the filled one, and
        // animateContentSize eases the height change over 200 ms.
        Crossfade(targetState = expand.value, label = "") { expanded ->
            Column(
                modifier = Modifier
                    .padding(top = AppTheme.dimens.padding)
                    .fillMaxWidth()
                    .animateContentSize(tween(durationMillis = 200, easing = LinearOutSlowInEasing))
            ) {
                if (expanded) {
                    with(state.stats) {
                        // Each row divides by the total storage rather than by the used amount, so
                        // a bar shows the category's share of the whole plan.
                        StorageStatsProgress(
                            stringResource(R.string.storage_photo),
                            photoCount,
                            photoStorageUsedInMegaBytes,
                            storageAvailable
                        )
                        StorageStatsProgress(
                            stringResource(R.string.storage_video),
                            videoCount,
                            videoStorageUsedInMegaBytes,
                            storageAvailable
                        )
                        StorageStatsProgress(
                            stringResource(R.string.storage_project),
                            projectCount,
                            projectStorageUsedInMegaBytes,
                            storageAvailable
                        )
                        StorageStatsProgress(
                            stringResource(R.string.storage_reorder),
                            reorderCount,
                            reorderStorageUsedInMegaBytes,
                            storageAvailable
                        )
                        // Trash appears here as its own category and its count is part of the
                        // header total.
                        StorageStatsProgress(
                            stringResource(R.string.storage_trash),
                            trashElementCount,
                            trashStorageUsedInMegaBytes,
                            storageAvailable
                        )
                    }
                }
            }
        }
    }
}

/**
 * storageUsed arrives in megabytes, while storageAvailable is already in gigabytes; the fraction
 * converts the former before dividing.
 */
@Composable
private fun StorageStatsProgress(
    headerString: String,
    count: Long,
    storageUsed: Long,
    storageAvailable: Float
) {
    val fraction: Float =
        usageFraction(storageUsed.storageUsedInGigaByte(), storageAvailable)
    // Amounts of 1000 MB and above switch to gigabytes, so 999 shows as "999 MB" and 1500 becomes
    // 1.5 passed through formatDecimal plus " GB".
    val usageDetails = if (storageUsed >= 1000)
        StringBuilder(storageUsed.storageUsedInGigaByte().toDouble().formatDecimal())
            .append(" GB").toString()
    else
        StringBuilder().append(storageUsed).append(" MB").toString()

    // The category title sits in its own column above the count, usage and bar block.
    Column {
        Text(
            text = headerString,
            fontWeight = FontWeight.Bold
        )
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row {
            Text(
                text = count.toString(),
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .padding(end = 5.dp),
                textAlign = TextAlign.Start
            )
            Text(
                text = usageDetails,
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End
            )
        }
        Row(modifier = Modifier.fillMaxWidth()) {
            LinearProgressIndicator(
                progress = fraction,
                modifier = Modifier
                    .padding(top = AppTheme.dimens.padding, bottom = AppTheme.dimens.padding)
                    .fillMaxWidth()
                    .height(10.dp)
                    .clip(RoundedCornerShape(shapeDimens().cornerRadius)),
                color = AppThemeNew.colors.secondaryMain,
                backgroundColor = Color.Gray
            )
        }
    }
}

@Composable
private fun StorageInfoAndButton(
    storageEndDate: String,
    orderUrl: String,
    onAction: (StorageAction) -> Unit
) {
    // The "%s" token receives storageEndDate exactly as stored; the date text is not parsed or
    // reformatted here.
    val expirationInfo: String =
        getStorageInfoString(
            R.string.storage_expiration_info,
            storageEndDate,
            formatArg1 = "%s"
        )
    Column(modifier = Modifier.padding(AppTheme.dimens.padding)) {
        Text(
            text = expirationInfo
        )
        // The button only wraps orderUrl in ClickOnBuyMoreStorage; what happens with that address
        // is left to the action handler.
        Button(
            onClick = { onAction.invoke(ClickOnBuyMoreStorage(orderUrl)) },
            modifier = Modifier.padding(top = AppTheme.dimens.padding),
            border = BorderStroke(AppTheme.dimens.borderWidth, AppThemeNew.colors.buttonBorder),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.LightGray,
                contentColor = Color.Black
            ),
            contentPadding = PaddingValues(horizontal = 11.dp, vertical = 14.dp)
        ) {
            Text(
                text = stringResource(R.string.storage_extend_or_upgrade)
            )
        }
    }
}

@Composable
private fun StorageOrderHistoryInfo(
    discountAmount: String,
    showOrders: Boolean,
    orderItems: List<TableColumn>,
    onAction: (StorageAction) -> Unit
) {
    // The sentence is built by concatenation: resource text, a space, the discount amount and a
    // closing period.
    val infoText: String =
        stringResource(R.string.storage_advantage_program_info) +
                " " + discountAmount + "."
    // The discount amount is shown in bold
    val boldStart = infoText.indexOf(discountAmount)
    // The bold range covers the discount's first occurrence in the built text, from boldStart up
    // to boldStart plus its length.
    val boldSpans = listOf(
        AnnotatedString.Range(
            SpanStyle(fontWeight = FontWeight.Bold),
            boldStart,
            discountAmount.length + boldStart
        )
    )
    Column(
        modifier = Modifier.padding(AppTheme.dimens.padding)
    ) {
        Text(
            text = AnnotatedString(infoText, boldSpans)
        )
        // When the list is empty the toggle is hidden, whatever showOrders says.
        if (orderItems.isNotEmpty()) {
            val buttonString: String =
                stringResource(
                    if (showOrders) R.string.storage_hide_order_history
                    else R.string.storage_order_history
                )
            // The label reflects the current showOrders value, and a tap sends its negation, so
            // the visible text only changes once the new state arrives.
            Text(
                text = buttonString,
                modifier = Modifier
                    .clickableWithoutAnimation { onAction.invoke(ClickOnShowOrders(!showOrders)) }
                    .padding(top = AppTheme.dimens.padding),
                color = AppThemeNew.colors.textLink
            )
        }
    }
}

@Composable
private fun StorageHistory(orderItems: List<TableColumn>) {
    Column {
        Text(
            text = stringResource(R.string.storage_history_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppTheme.dimens.padding,
                    top = AppTheme.dimens.padding,
                    end = AppTheme.dimens.padding,
                    bottom = 6.dp
                ),
            fontWeight = FontWeight.Bold,
            style = AppThemeNew.typography.sectionTitle
        )
        // With no orders a centered notice replaces the table.
        if (orderItems.isNotEmpty()) {
            MultiColoredTable(list = orderItems)
        } else Text(
            text = stringResource(R.string.storage_no_orders),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The section title is always shown, and what follows it depends on discountAmount.
 */
@Composable
private fun StorageAdvantageProgram(
    discountAmount: String?,
    showOrders: Boolean,
    unusedStorageItems: List<TableColumn>,
    onAction: (StorageAction) -> Unit
) {
    val labelStorage = stringResource(R.string.storage_storage)
    Text(
        text = labelStorage,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = AppTheme.dimens.padding,
                top = AppTheme.dimens.padding,
                bottom = 6.dp
            ),
        fontWeight = FontWeight.Bold,
        style = AppThemeNew.typography.sectionTitle
    )
    // A null discount means no advantage program: a notice is shown instead, and with it the
    // order-table toggle disappears.
    if (discountAmount != null) {
        StorageOrderHistoryInfo(discountAmount, showOrders, unusedStorageItems, onAction)
    } else Text(
        text = stringResource(R.string.storage_no_advantage_program),
        modifier = Modifier.padding(AppTheme.dimens.padding)
    )
}
