/*
 * Plain field holder for a detail request; articleId, navigateId and userId say what to load and
 * for whom.
 */
package com.ixnevex.model.eventbus.mdoel;

/**
 * 详情请求参数, posted on the bus to start a detail load
 */
public class InvokeNetailParam {
    public String articleId;
    public String navigateId;
    public String userId;
    /**
     * the requester's mark, copied into every result
     */
    public Object otherData;
}
