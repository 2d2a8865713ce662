package cn.com.qualezo.sdk.base.entity;

public class MaterialLoadResult {

    private final boolean success;
    private final String localPath;

    public MaterialLoadResult(boolean success, String localPath) {
        this.success = success;
        this.localPath = localPath;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getLocalPath() {
        return localPath;
    }
}
