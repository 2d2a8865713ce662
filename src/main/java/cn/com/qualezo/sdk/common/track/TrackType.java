package cn.com.qualezo.sdk.common.track;

/** Track events of MRAID actions: the events of base.types.TrackType. */
public interface TrackType {
    cn.com.qualezo.sdk.base.types.TrackType Email = cn.com.qualezo.sdk.base.types.TrackType.Email,
            Sms = cn.com.qualezo.sdk.base.types.TrackType.Sms,
            Call = cn.com.qualezo.sdk.base.types.TrackType.Call,
            Click = cn.com.qualezo.sdk.base.types.TrackType.Click,
            Expand = cn.com.qualezo.sdk.base.types.TrackType.Expand,
            Resize = cn.com.qualezo.sdk.base.types.TrackType.Resize,
            OpenVideo = cn.com.qualezo.sdk.base.types.TrackType.OpenVideo,
            CreatCalendar = cn.com.qualezo.sdk.base.types.TrackType.CreatCalendar,
            StorePicture = cn.com.qualezo.sdk.base.types.TrackType.StorePicture;
}
