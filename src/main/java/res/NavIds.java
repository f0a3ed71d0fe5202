package res;

/**
 * Destinations and actions of the login flow that the code names directly; they take the values
 * aapt gives them.
 */
public final class NavIds {
    public static int LOGIN_REGISTER = R.id.loginToRegister;
    public static int LOGIN_FORGOT_PASSWORD = R.id.loginToForgotPassword;
    public static int LOGIN_TWO_FACTOR = R.id.loginToTwoFactor;
    public static int LOGIN_ENTRY = R.id.loginFragment;
    public static int JUMP_TO_ROOT = R.id.jumpToRoot;
    /** Home location: the picker, from the confirmation screen's header. */
    public static int locationHeaderTarget = R.id.locationHeaderTarget;
    /** Shared album: the login that adding a shared album to the own albums asks for. */
    public static int positiveDestination = R.id.open_login_fragment;
}
