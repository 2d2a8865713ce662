package cn.com.qualezo.sdk.base.types;

/**
 * Track events; the code travels in MessageHandler track messages and the name keys the
 * "trackings" of a pod or material. The MRAID actions (common.track.TrackType) and the area
 * clicks (core.constant.TrackEventType) are these same events.
 */
public enum TrackType {
    Show(1), Click(2), Email(3), Sms(4), Call(5), Expand(6), Resize(7), OpenVideo(8),
    CreatCalendar(9), StorePicture(10), InAreaClick(11), OutAreaClick(12), AreaClickConfirm(13),
    AreaClickCancle(14);

    private final int code;

    TrackType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** null for an unknown code. */
    public static TrackType fromCode(int code) {
        for (TrackType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
