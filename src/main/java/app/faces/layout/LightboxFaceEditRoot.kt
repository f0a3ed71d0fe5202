/*
 * The sealed parent of LightboxFaceEditIdle and LightboxFaceEditState.
 */
package app.faces.layout

sealed class LightboxFaceEditRoot
