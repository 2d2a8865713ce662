/*
 * Plain data holder for an ad response: a status string plus a list of Ad entries, each with aid,
 * tid, a list of Creative items and a Set of display settings. A Creative carries its Media
 * (words, image, click URL, title, size), Effects, string lists grouped as impression, click,
 * playstart and download, and extra string fields for the launch ad. Static ints name ad slots and
 * list ad layouts, and EventType maps interaction kinds to the ints 1 to 6. Nothing here checks
 * values, so a field left unset stays null or 0.
 */
package com.ixnevex.model.afpadv;

import java.util.ArrayList;

public class AfpAdvResult {
	public static final String OK = "ok";
	/**
	 * The slot ids NAVIGATE_TOGGLE_AD 15, STARTAPP_AD 9, NORMAL_DETAIL_AD 6 and LIST_AD 12 are
	 * distinct values that are neither ordered nor contiguous.
	 */
	public static final int NAVIGATE_TOGGLE_AD = 15;
	/**启动广告ID*/
	public static final int STARTAPP_AD=9;
	/**  正文页广告*/
	public static final int NORMAL_DETAIL_AD=6;
	/**列表广告 */
	public final static int LIST_AD=12;
	/**列表广告类型 图片文字在上，样式和详情页轮播一样*/
	public final static int LIST_ADTYPE_TITILE_BIGIMG = 1;
	/**列表广告类型  文字在左，图片在右*/
	public final static int LIST_ADTYPE_SMALLIMG_DES=2;
	/** 列表广告类型 图片在左文字在右，显示一行*/
	public final static int LIST_ADTYPE_SMALLIMG_ROW =3 ;
	/** 事件类型*/
	public enum  EventType{
		/**跳转链接*/
		LINK(1),
		/**下载*/
		DOWNLOAD(2),
		/** 打电话*/
		CALL(3),
		/**视频播放*/
		VIDEO_PLAY(4),
		/** 音频播放*/
		AUDIO_PLAY(5),
		/**打开地图*/
		OPEN_MAP(6);

		int value;
		/**
		 * Each constant stores its number, LINK 1 through OPEN_MAP 6, and getValue returns it;
		 * there is no lookup from int back to a constant here, so matching Media.event means
		 * comparing against getValue.
		 */
		EventType(int i) {
			value=i;
		}

		public int getValue() {
			return value;
		}
	}


	private ArrayList<Ad> ad;
	private String status;

	public ArrayList<Ad> getAd() {
		return ad;
	}

	public void setAd(ArrayList<Ad> ad) {
		this.ad = ad;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}



	public static class Ad {
		private int aid;
		private int tid;
		private ArrayList<Creative> creative;
		/**
		 * Set here means the nested class below, not java.util.Set, because only ArrayList is
		 * imported; an added import of java.util.Set would be shadowed inside this class.
		 */
		private Set set;

		public int getAid() {
			return aid;
		}

		public void setAid(int aid) {
			this.aid = aid;
		}

		public ArrayList<Creative> getCreative() {
			return creative;
		}

		public void setCreative(ArrayList<Creative> creative) {
			this.creative = creative;
		}

		public Set getSet() {
			return set;
		}

		public void setSet(Set set) {
			this.set = set;
		}

		public int getTid() {
			return tid;
		}

		public void setTid(int tid) {
			this.tid = tid;
		}
	}

	public static class Creative {
		private Media media;

		/**
		 * Each string list is null when it is never set; the getters do not supply an empty list.
		 */
		private  ArrayList<String> impression;

		private  ArrayList<String> click;

		private  ArrayList<String> playstart;

		private  ArrayList<String> download;

		private Effects effects;

		// 开屏广告扩展字段
		private String mid;
		private String priority;
		private String stype;
		private String cid;
		private String event;

		public Effects getEffects() {
			return effects;
		}

		public void setEffects(Effects effects) {
			this.effects = effects;
		}

		public Media getMedia() {
			return media;
		}

		public void setMedia(Media media) {
			this.media = media;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getPriority() {
			return priority;
		}

		public void setPriority(String priority) {
			this.priority = priority;
		}

		public String getStype() {
			return stype;
		}

		public void setStype(String stype) {
			this.stype = stype;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getEvent() {
			return event;
		}

		public void setEvent(String event) {
			this.event = event;
		}

		public ArrayList<String> getImpression() {
			return impression;
		}

		public void setImpression(ArrayList<String> impression) {
			this.impression = impression;
		}

		public ArrayList<String> getClick() {
			return click;
		}

		public void setClick(ArrayList<String> click) {
			this.click = click;
		}

		public ArrayList<String> getPlaystart() {
			return playstart;
		}

		public void setPlaystart(ArrayList<String> playstart) {
			this.playstart = playstart;
		}

		public ArrayList<String> getDownload() {
			return download;
		}

		public void setDownload(ArrayList<String> download) {
			this.download = download;
		}
	}

	public static class Media {
		private String ad_words;
		private String img_url;
		private String click_url;
		private String title;
		/**
		 * Media.event is an int code that lines up with EventType.getValue, 1 to 6.
		 */
		private int event; //交互类型

		private int type;
		/**
		 * w and h default to 0 when unset, so a ratio such as h / w needs a zero check.
		 */
		private int w;
		private int h;

		public String getAdWords() {
			return ad_words;
		}

		public void setAdWords(String ad_words) {
			this.ad_words = ad_words;
		}

		public String getClickUrl() {
			return click_url;
		}

		public void setClickUrl(String click_url) {
			this.click_url = click_url;
		}

		public int getEvent() {
			return event;
		}

		public void setEvent(int event) {
			this.event = event;
		}

		public int getH() {
			return h;
		}

		public void setH(int h) {
			this.h = h;
		}

		public String getImgUrl() {
			return img_url;
		}

		public void setImgUrl(String img_url) {
			this.img_url = img_url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getW() {
			return w;
		}

		public void setW(int w) {
			this.w = w;
		}
	}

	public static class Effects {
		/**
		 * play_type and duration are public fields that also have accessors, so they can be set
		 * either way; duration counts seconds.
		 */
		public int play_type; //动画播放方式
		public int duration;   //最小显示时长(单位秒)

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public int getPlay_type() {
			return play_type;
		}

		public void setPlay_type(int play_type) {
			this.play_type = play_type;
		}
	}

	public static class Set {
		private int atype;

		public int getAtype() {
			return atype;
		}

		public void setAtype(int atype) {
			this.atype = atype;
		}

		public Setting setting;

		public Setting getSetting() {
			return setting;
		}

		public void setSetting(Setting setting) {
			this.setting = setting;
		}
	}

	public static class Setting {
		/**
		 * display_time, enable_click and enable_skip are public fields that also have accessors; a
		 * missing enable flag reads as 0, meaning not clickable or not skippable.
		 */
		public int display_time;
		//广告可见时间
		public int getDisplay_time() {
			return display_time;
		}

		public void setDisplay_time(int display_time) {
			this.display_time = display_time;
		}

		/**
		 * @return 0: 不可点击 1:可以点击
		 */
		public int getEnable_click() {
			return enable_click;
		}

		public void setEnable_click(int enable_click) {
			this.enable_click = enable_click;
		}

		/**
		 * @return 0:不可跳过 1:可以跳过
		 */
		public int getEnable_skip() {
			return enable_skip;
		}

		public int enable_click;
		public int enable_skip;
		public void setEnable_skip(int enable_skip) {
			this.enable_skip = enable_skip;
		}
	}
}
