package cn.com.qualezo.sdk.base.types;

/** What a click opens; the code is the "clickAction" of a pod or material. */
public enum ClickAction {
    LandingPage(1), SystemBrowser(2), Download(3), JumpToApp(4);

    private final int code;

    ClickAction(int code) {
        this.code = code;
    }

    /** null for an unknown code. */
    public static ClickAction fromCode(int code) {
        for (ClickAction action : values()) {
            if (action.code == code) {
                return action;
            }
        }
        return null;
    }
}
