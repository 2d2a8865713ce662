package cn.com.qualezo.sdk.base.entity;

/** The ad place a controller fills; slot type "itst" is an interstitial. */
public class AdSlot {

    private final String slotId;
    private final String slotType;

    public AdSlot(String slotId, String slotType) {
        this.slotId = slotId;
        this.slotType = slotType;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSlotType() {
        return slotType;
    }
}
