/*
 * Results of a like or unlike request, delivered on the main thread.
 */
package com.lanmelor.interfaces;

/**
 * 点赞 / 取消点赞动态的结果。
 */
public interface ILanmeLorLike {
    /**
     * 请求成功，hasLike 为请求之后是否点赞
     */
    void updateLike(boolean hasLike);

    /**
     * Server refusals and network failures both arrive here, with no message.
     */
    void updateLikeError();
}
