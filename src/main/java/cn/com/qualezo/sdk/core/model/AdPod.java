package cn.com.qualezo.sdk.core.model;

import java.util.List;

/** One ad of an answer as the views show it; base.entity.AdPod is the loaded one. */
public interface AdPod {

    List<? extends AdMaterial> getMaterials();
}
