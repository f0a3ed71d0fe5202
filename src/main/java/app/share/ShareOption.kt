/*
 * Names the share settings that a SwitchToggle action can flip.
 */
package app.share

enum class ShareOption {
    GROUP_MODE,
    HIDE_INFO,
    PASSWORD,
    TIME_LIMIT,
    COPY_PROJECT,
    ORDER_PRODUCT
}
