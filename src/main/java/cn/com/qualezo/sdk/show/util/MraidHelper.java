package cn.com.qualezo.sdk.show.util;

/** The MRAID vocabulary of MraidTypes, under the name AdWebContainerView uses. */
public interface MraidHelper extends MraidTypes {
}
