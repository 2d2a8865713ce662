/*
 * Integer codes for component layout types. The first thirteen are chained by +1 starting from
 * gongge = 1, so inserting a constant into the chain shifts every later code.
 */
package com.ixnevex.model.component;

/**
 * 更新服务器对应的接口
 */
public class ComponentType {
	/**
	 * Counts the class's declared fields by reflection when the class initialises, this field
	 * included, minus 2; adding or removing any static field changes the result.
	 */
	public final static int ComponetLength = ComponentType.class.getDeclaredFields().length - 2;
	//表格类型-固定宽高
	public final static int gongge = 1;
	//组图类型
	public final static int Groupingpalace = gongge + 1;
	//等分banner样式
	public final static int Equalbanner = Groupingpalace + 1;
	//标题
	public final static int AloneTitle = Equalbanner + 1;
	//分级线
	public final static int SliceLine = AloneTitle + 1;
	//目录型精粹列表样式
	public final static int CatalogEssenceListStyle = SliceLine + 1;
	//拓兰样式，只有样式，不考虑数据
	public final static int TongLanStyle = CatalogEssenceListStyle + 1;
	//拓兰横幅样式
	public final static int TongLanHengFu = TongLanStyle + 1;
	//滚动播报样式
	public final static int ScrollbroadcastStyle = TongLanHengFu + 1;
	//滚动播报
	public final static int Scrollbroadcast = ScrollbroadcastStyle + 1;

	//头条广西快讯的九宫格
	public final static int TABLE_NAV_GRID = Scrollbroadcast + 1;
	//头条广西快讯的四等分
	public final static int TABLE_NAV_EQUALS = TABLE_NAV_GRID + 1;

	//小视频
	public final static int SMALL_VIDEO_TABLE = TABLE_NAV_EQUALS + 1;

	//【智慧政务】
	public static final int GuangXiXinWen14=14;
	//【博览天下】
	public static final int GuangXiXinWen15=15;
	/**
	 * Codes 14 to 16 are literals that continue the chain only while SMALL_VIDEO_TABLE stays 13; a
	 * new chained constant would collide with 14.
	 */
	public static final int HAMMER1 = 16;
	//精粹样式，只有样式，不考虑数据
	public static final int CatalogEssenceGridStyle = 108;

}
