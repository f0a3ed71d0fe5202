/*
 * The LightboxFaceEditRoot case that carries no image or tag boxes.
 */
package app.faces.layout

object LightboxFaceEditIdle : LightboxFaceEditRoot()
