package res;

/**
 * Navigation graphs the code names directly; they take the values aapt gives them.
 */
public final class NavigationIds {
    public static int navGraph = R.navigation.nav_graph;
}
