package com.lanmelor.interfaces;

/**
 * 关注 / 取消关注自媒体号的结果。
 */
public interface ILanmeLorAttention {
    /**
     * 请求成功，hasAttention 为请求之后是否关注（取消关注成功时为 false）
     */
    void updateAttention(boolean hasAttention);

    /**
     * 网络失败
     */
    void updateAttentionError();

    /**
     * 服务端拒绝，errorString 为其说明
     */
    void updateAttentionError(String errorString);
}
