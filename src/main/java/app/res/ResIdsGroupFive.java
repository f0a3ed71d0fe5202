/*
 * Holds menu resource ids as public static int fields: seventeen fixed integer literals, then
 * names bound to R.menu entries. Nothing here computes anything, and each field is set once when
 * the class initializes.
 */
package app.res;

public final class ResIdsGroupFive {

    /**
     * These literals keep their numbers even if the resource table is rebuilt. The fields are not
     * final, so any code can overwrite them, and switch case labels cannot use them.
     */
    public static int lowerA=2131689473;
    public static int lowerB=2131689474;
    public static int lowerC=2131689475;
    public static int lowerD=2131689476;
    public static int lowerE=2131689477;
    public static int lowerF=2131689478;
    public static int lowerG=2131689479;
    public static int lowerH=2131689480;
    public static int lowerI=2131689481;
    public static int lowerJ=2131689482;
    public static int lowerK=2131689483;
    public static int lowerL=2131689484;
    public static int lowerM=2131689486;
    public static int lowerN=2131689487;
    public static int lowerO=2131689488;
    public static int lowerP=2131689489;
    public static int lowerQ=2131689490;

    // Timelines: the online timeline and its filter bar.
    public static int selection_menu = R.menu.selection_menu;
    public static int remote_media_list_menu = R.menu.remote_media_list_menu;

    // Albums: the overview's options menu.
    public static int overviewMenu = R.menu.overview_menu;
    // Faces (and the overview base it runs on)
    public static int faces_overview = R.menu.faces_overview;
    /**
     * selection_default and selection_hidden are bound to separate faces menus, so each keeps its
     * own id.
     */
    public static int selection_default = R.menu.faces_selection_default;
    public static int selection_hidden = R.menu.faces_selection_hidden;
    // Album detail
    public static int albumDetail = R.menu.album_detail;
    public static int selection = R.menu.album_detail_selection;
    public static int selectionWithCover = R.menu.album_detail_selection_cover;
}
