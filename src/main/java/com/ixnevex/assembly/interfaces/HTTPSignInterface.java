/*
 * Lets request parameters add their own common fields and sign just before HttpHelper sends them.
 */
package com.ixnevex.assembly.interfaces;

/**
 * 自带签名的请求参数：发送前调用，把公共参数和 sign 写入参数本身
 * （包括含文件、对象等非字符串参数时的 multipart 请求）
 */
public interface HTTPSignInterface {

    void addSign4ContainUnStringParams();
}
