package unnamed

/**
 * One tab of the bottom bar: its name, the text colours (resources) when not selected and when
 * selected, the placeholder icon (drawable resource) and the icon URLs for both states.
 */
class BottomTabItem(
    val name: String,
    val normalColorRes: Int,
    val selectedColorRes: Int,
    val icon: Int,
    val unselectedUrl: String,
    val selectedUrl: String
) {
    var alias: String? = null
}
