package cn.com.qualezo.sdk.core.util;

/** Null-or-empty checks (see base.util.EmptyUtils). */
public class CollectionUtils extends cn.com.qualezo.sdk.base.util.EmptyUtils {
}
