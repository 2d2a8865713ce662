package cn.com.qualezo.sdk.core.constant;

import cn.com.qualezo.sdk.base.types.TrackType;

/** Track events of area clicks on an image ad: the events of base.types.TrackType. */
public interface TrackEventType {
    TrackType InAreaClick = TrackType.InAreaClick, OutAreaClick = TrackType.OutAreaClick,
            AreaClickConfirm = TrackType.AreaClickConfirm, AreaClickCancle = TrackType.AreaClickCancle;
}
