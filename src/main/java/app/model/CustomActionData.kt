/*
 * Pairs an integer icon id with a title for one custom action.
 */
package app.model

data class CustomActionData(
    val iconId: Int,
    val title: CharSequence
)
