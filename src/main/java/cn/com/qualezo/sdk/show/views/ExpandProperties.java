/*
 * Carries expand settings to ExpandDialog; width and height must be set before the dialog is
 * built.
 */
package cn.com.qualezo.sdk.show.views;

/** How ExpandDialog shows an expanded ad: its size in pixels, backdrop and close. */
public class ExpandProperties {

    public int backgroundColor;
    public Boolean useCustomClose;
    public Integer width;
    public Integer height;
    /** Run when the user closes the dialog. */
    public Runnable onClose;
}
