/*
 * Holds thirty fixed integer ids as public static int fields, with no R bindings and no logic.
 * lowerA to lowerZ climb by one per letter, and upperA to upperD continue straight on from lowerZ,
 * so the thirty values form one unbroken run.
 */
package app.res;

public final class ResIdsGroupOne {

    /**
     * Declared before the lowercase run but valued after it: upperA is lowerZ plus one.
     */
    public static int upperA=2131296285;
    public static int upperB=2131296286;
    public static int upperC=2131296287;
    public static int upperD=2131296288;

    /**
     * None is final, so these are not compile-time constants and any code can overwrite them. The
     * literals also stay fixed if the resource table changes.
     */
    public static int lowerA = 2131296259;
    public static int lowerB = 2131296260;
    public static int lowerC = 2131296261;
    public static int lowerD = 2131296262;
    public static int lowerE = 2131296263;
    public static int lowerF = 2131296264;
    public static int lowerG = 2131296265;
    public static int lowerH = 2131296266;
    public static int lowerI = 2131296267;
    public static int lowerJ = 2131296268;
    public static int lowerK = 2131296269;
    public static int lowerL = 2131296270;
    public static int lowerM = 2131296271;
    public static int lowerN = 2131296272;
    public static int lowerO = 2131296273;
    public static int lowerP = 2131296274;
    public static int lowerQ = 2131296275;
    public static int lowerR = 2131296276;
    public static int lowerS = 2131296277;
    public static int lowerT = 2131296278;
    public static int lowerU = 2131296279;
    public static int lowerV = 2131296280;
    public static int lowerW = 2131296281;
    public static int lowerX = 2131296282;
    public static int lowerY = 2131296283;
    public static int lowerZ = 2131296284;
}
