/*
 * Maps each PickerContext to the resource ids, labels and flags the picker screen shows for it,
 * one when expression per attribute. Because PickerContext is sealed, these whens are exhaustive
 * with no else branch, so adding a subclass breaks compilation until every mapping handles it. The
 * exception is getPickHintRes, whose else branch compiles for a new subclass and throws at
 * runtime. canPickFromRemoteMedia and getPickHintRes must stay in step.
 */
package de.obberix.myphotos.feature.picker

import app.res.ResIdsGroupTwo
import app.res.StringIds

/**
 * Album and Event return true, and they are the only contexts getPickHintRes accepts, so check
 * this first before asking for a hint.
 */
fun PickerContext.canPickFromRemoteMedia(): Boolean = when (this) {
    PickerContext.Album -> true
    PickerContext.Event -> true
    PickerContext.Timeline -> false
    PickerContext.Dashboard -> false
}

fun PickerContext.getTitleRes(): Int = when (this) {
    PickerContext.Album -> ResIdsGroupTwo.y0
    PickerContext.Dashboard -> ResIdsGroupTwo.r1
    PickerContext.Event -> ResIdsGroupTwo.Z1
    PickerContext.Timeline -> ResIdsGroupTwo.U6
}

fun PickerContext.getSubtitleRes(): Int = when (this) {
    PickerContext.Album -> ResIdsGroupTwo.z0
    PickerContext.Dashboard -> ResIdsGroupTwo.t1
    PickerContext.Event -> ResIdsGroupTwo.a2
    PickerContext.Timeline -> ResIdsGroupTwo.V6
}

/**
 * Dashboard and Timeline fall into else and throw IllegalArgumentException, and so would any
 * future subclass.
 */
fun PickerContext.getPickHintRes(): Int = when (this) {
    PickerContext.Album -> ResIdsGroupTwo.A0
    PickerContext.Event -> ResIdsGroupTwo.b2
    else -> throw IllegalArgumentException("You can't pick timeline media from $this context")
}

fun PickerContext.getActionLabelRes(): Int = when (this) {
    PickerContext.Album -> ResIdsGroupTwo.j0
    PickerContext.Dashboard -> ResIdsGroupTwo.I
    PickerContext.Event -> ResIdsGroupTwo.k0
    PickerContext.Timeline -> ResIdsGroupTwo.m0
}


fun PickerContext.getDisplayName(): String = when (this) {
    PickerContext.Album -> "Collections Online"
    PickerContext.Dashboard -> "Dashboard"
    PickerContext.Event -> "Events Online"
    PickerContext.Timeline -> "Photos Online"
}

/**
 * Returns the label of the existing content for this context.
 *
 * @return A string like "Existing Collection" or "Existing Event".
 */
fun PickerContext.getExistingLabel(): String {
    // Dashboard and Timeline return the same text here.
    return when (this) {
        PickerContext.Album -> "Existing Collection"
        PickerContext.Dashboard -> "Photos Online"
        PickerContext.Event -> "Existing Event"
        PickerContext.Timeline -> "Photos Online"

    }
}

/**
 * Dashboard and Timeline share one icon id, so the icon alone cannot tell them apart.
 */
fun PickerContext.getIconRes(): Int = when (this) {
    PickerContext.Album -> StringIds.d7
    PickerContext.Dashboard -> StringIds.S
    PickerContext.Event -> StringIds.e7
    PickerContext.Timeline -> StringIds.S
}
