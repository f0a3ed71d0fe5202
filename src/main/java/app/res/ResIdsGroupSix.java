/*
 * Holds one literal id and the nav_graph navigation resource id.
 */
package app.res;

public final class ResIdsGroupSix {

    public static int lowerA=2131820565;
    public static int navGraph = R.navigation.nav_graph;
}
