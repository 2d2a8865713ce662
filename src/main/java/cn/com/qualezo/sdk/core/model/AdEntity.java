package cn.com.qualezo.sdk.core.model;

import java.util.List;

/** An ad answer as the views show it; base.entity.AdEntity is the loaded one. */
public interface AdEntity {

    List<? extends AdPod> getPods();
}
