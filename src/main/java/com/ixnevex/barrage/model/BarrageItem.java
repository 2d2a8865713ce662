package com.ixnevex.barrage.model;

/**
 * 一条弹幕
 */
public class BarrageItem {
    /**
     * 发送端 id（cId）
     */
    public String id;
    /**
     * 位置
     */
    public String pos;
    /**
     * 字号
     */
    public String sz;
    /**
     * 颜色
     */
    public String cl;
    /**
     * 内容
     */
    public String val;
    /**
     * 出现时间
     */
    public String time;
}
