/*
 * Compose helpers for a progress spinner, a Glide image sized and cropped from a GlideImageParam,
 * a colored drop shadow, plural-string formatting and a click modifier without ripple.
 * GlideImageCompat reads a private composition local flag. When that flag is true, it draws an
 * empty Spacer instead of loading the image. Two such flags exist, and other code reaches them
 * only through the getter functions, for example to provide new values. The shadow modifier
 * delegates to a DrawScope extension that paints a transparent rounded rectangle carrying a canvas
 * shadow layer.
 */
package app.ui.auth

import androidx.compose.ui.layout.ContentScale
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.scale
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

@Composable
fun LoadingCircle(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier)
}

@Composable
fun GlideImageCompat(imageUri: String, param: GlideImageParam = GlideImageParam(), modifier: Modifier? = Modifier) {
    // When an ancestor provides true here, no image request is made and the Spacer still takes the
    // modifier's size.
    val disabled = disabledStateFirst.current
    val resolvedModifier = modifier ?: Modifier
    // A value of -1 means the dimension is unset; a single set dimension is used for both sides,
    // e.g. width 100 and height -1 give a 100x100 override; with neither set, no size override or
    // crop/fit transform is applied.
    val builder: RequestOptions = when {
        param.width != -1 && param.height != -1 -> RequestOptions.overrideOf(param.width, param.height).let { pickRequestOptions(it, param) }
        param.width != -1 -> RequestOptions.overrideOf(param.width, param.width).let { pickRequestOptions(it, param) }
        param.height != -1 -> RequestOptions.overrideOf(param.height, param.height).let { pickRequestOptions(it, param) }
        else -> RequestOptions()
    }

    if (disabled) {
        Spacer(resolvedModifier)
    } else if (param.fitCenter) {
        GlideImage(
            imageModel = { imageUri },
            requestOptions = { builder },
            modifier = resolvedModifier,
            imageOptions = ImageOptions(contentScale = ContentScale.Fit)
        )
    } else {
        GlideImage(
            imageModel = { imageUri },
            requestOptions = { builder },
            modifier = resolvedModifier
        )
    }
}

/**
 * Applies fitCenter or centerCrop to the given options according to param.fitCenter.
 */
private fun pickRequestOptions(options: RequestOptions, param: GlideImageParam) =
    if (param.fitCenter) options.fitCenter()!! as RequestOptions else options.centerCrop()!! as RequestOptions

/**
 * Defaults to false, so images render unless an ancestor provides true.
 */
private val disabledStateFirst: ProvidableCompositionLocal<Boolean> = compositionLocalOf {
    false
}
private val disabledStateSecond: ProvidableCompositionLocal<Boolean> = compositionLocalOf {
    false
}

/**
 * The locals are private, so these getters are how callers obtain them to provide or read values.
 */
fun getDisabledStateFirst() = disabledStateFirst
fun getDisabledStateSecond() = disabledStateSecond

@Composable
fun Modifier.drawColoredShadow(
    color: Color = Color.Black,
    alpha: Float = 0.07f,
    cornerRadius: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 7.dp,
    spread: Dp = 0.dp,
    enabled: Boolean = true
) = if (enabled) {
    // The shadow is drawn behind the content, sized to the modified element's draw area.
    drawBehind {
        drawShadowBehind(color, alpha, blurRadius, offsetX, offsetY, spread, cornerRadius)
    }
} else {
    // Disabled returns the receiver unchanged, adding nothing to the modifier chain.
    this
}

private fun DrawScope.drawShadowBehind(
    color: Color,
    alpha: Float,
    blurRadius: Dp,
    offsetX: Dp,
    offsetY: Dp,
    spread: Dp,
    cornerRadius: Dp,
) {
    // The default alpha 0.07 gives a faint shadow in the chosen color.
    val shadowColor = color.copy(alpha = alpha).toArgb()
    drawIntoCanvas {
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        // The rectangle's own fill is fully transparent, so only its shadow layer is visible.
        val transparent = color.copy(alpha = 0f).toArgb()

        frameworkPaint.color = transparent

        // setShadowLayer takes pixels, hence the toPx conversions of blur and offsets.
        frameworkPaint.setShadowLayer(
            blurRadius.toPx(),
            offsetX.toPx(),
            offsetY.toPx(),
            shadowColor
        )
        // Save and restore bracket the scale so it does not affect later drawing on the same
        // canvas.
        it.save()
        if (spread.value > 0f) {
            // enlarges the drawn shape by the spread on each side, around the center
            fun shadowScale(valueOfSpread: Float, valueOfSize: Float) =
                ((2f * valueOfSpread) / valueOfSize) + 1.0f
            // Example: spread 10px on width 200 gives sx = 20/200 + 1 = 1.1, so the width becomes
            // 220.
            it.scale(
                sx = shadowScale(spread.toPx(), size.width),
                sy = shadowScale(spread.toPx(), size.height),
                pivotX = center.x,
                pivotY = center.y
            )
        }
        it.drawRoundRect(
            0f,
            0f,
            this.size.width,
            this.size.height,
            cornerRadius.toPx(),
            cornerRadius.toPx(),
            paint
        )
        it.restore()
    }
}

/**
 * The placeholder text in the chosen plural is replaced by the number, e.g. "%n items" with
 * placeholder "%n" and value 3 becomes "3 items".
 */
@Composable
fun getPluralString(quantityResId: Int, value: Int, placeholder: String): String =
    pluralStringResource(quantityResId, value).replace(placeholder, value.toString())

@Composable
fun Modifier.clickableWithoutAnimation(onClick: () -> Unit): Modifier {
    // Remembered so the same source survives recomposition; indication null removes the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = null,
    ) {
        onClick()
    }
}

/**
 * Negative odd numbers give remainder -1, so they are also reported as not even.
 */
fun Int.isEven() = this % 2 == 0
